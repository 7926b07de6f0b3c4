package jp.co.cylavik.alice.fortune.model.realm

import io.realm.RealmObject

/**
 * A registered profile: the user and, for two-person menus, the partner ("target").
 */
open class ProfileParams : RealmObject() {
    var id: Int = 0
    var fullName: String = ""
    var birthday: String? = null
    var gender: String = ""
    var targetFullName: String = ""
    var targetBirthday: String? = null
    var targetGender: String = ""
}
