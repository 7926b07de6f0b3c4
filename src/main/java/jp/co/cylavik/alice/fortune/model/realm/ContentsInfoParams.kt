package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * A menu of the fortune server. person "2" marks a two-person menu; flags holds words such as
 * "standard", "recommend" and "hot"; recommends joins item codes with "_".
 */
open class ContentsInfoParams : RealmObject() {
    var appCode: String = ""
    var itemcd: String = ""
    var title: String = ""
    var category: String = ""
    var person: String = ""
    var price: String = ""
    var oldPrice: String = ""
    var flags: String = ""
    var recommends: String = ""
}
