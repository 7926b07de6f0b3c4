package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * A bought menu, kept for the profile it was bought for.
 */
open class AppraisalHistoryParams : RealmObject() {
    var appCode: String = ""
    var itemcd: String = ""
    var profileId: Int = 0
}
