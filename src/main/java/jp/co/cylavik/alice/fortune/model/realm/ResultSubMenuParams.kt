/*
 * A stored sub menu row, tied to its item by itemcd, with its title and body, a card id, and the
 * placement, mode and size of its image.
 */
package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * One sub menu of a fetched result.
 */
open class ResultSubMenuParams : RealmObject() {
    var id: Int = 0
    var itemcd: String = ""
    var title: String = ""
    var body: String = ""
    var cardId: Int = 0
    var imageUrl: String = ""
    var imageMarginLeft: Int = 0
    var imageMarginTop: Int = 0
    var imageMode: String = ""
    var imageWidth: Int = 0
    var imageHeight: Int = 0
}
