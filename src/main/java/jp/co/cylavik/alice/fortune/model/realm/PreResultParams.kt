package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * One sub menu's teaser of a menu; openedAt ("yyyy-MM-dd") is set for "hot" menus.
 */
open class PreResultParams : RealmObject() {
    var itemcd: String = ""
    var title: String = ""
    var text: String = ""
    var openedAt: String = ""
}
