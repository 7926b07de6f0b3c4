package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * An icon ad: the advertised app's project name and its page.
 */
open class IconAdParams : RealmObject() {
    var projectName: String = ""
    var url: String = ""
}
