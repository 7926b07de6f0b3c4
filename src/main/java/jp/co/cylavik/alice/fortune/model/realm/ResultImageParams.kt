package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * A motif image of a fetched result.
 */
open class ResultImageParams : RealmObject() {
    var itemcd: String = ""
    var url: String = ""
}
