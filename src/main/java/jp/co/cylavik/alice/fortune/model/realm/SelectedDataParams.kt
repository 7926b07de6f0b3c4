package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * The menu being opened and the screen it was opened from.
 */
open class SelectedDataParams : RealmObject() {
    var appCode: String = ""
    var itemcd: String = ""
    var beforeViewName: String = ""
    var selectedAppraisalHistoryIndexNumber: Int = -1
}
