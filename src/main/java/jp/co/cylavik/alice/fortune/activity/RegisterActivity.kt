/*
 * Collects the user's and an optional partner's name, birthday and gender, checks them, and saves
 * them as one profile in Realm. On success it returns to TopActivity and closes itself; on bad
 * input it shows an alert and keeps the form open.
 */
package jp.co.cylavik.alice.fortune.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.showAlertDialog
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

/**
 * プロフィール登録画面
 */
class RegisterActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initialize(findViewById(R.id.progressBar))

        findViewById<Button>(R.id.registerButton).setOnClickListener {
            val profileParams = ProfileParams()
            profileParams.fullName = findViewById<EditText>(R.id.fullName).text.toString()
            profileParams.birthday = findViewById<EditText>(R.id.birthday).text.toString()
            profileParams.gender = findViewById<Spinner>(R.id.gender).selectedItem.toString()
            profileParams.targetFullName = findViewById<EditText>(R.id.targetFullName).text.toString()
            profileParams.targetBirthday = findViewById<EditText>(R.id.targetBirthday).text.toString()
            profileParams.targetGender = findViewById<Spinner>(R.id.targetGender).selectedItem.toString()

            // The user's name must be non-empty and the birthday must pass isBirthday. The !!
            // holds because the birthday was just set from the text field's string.
            if (profileParams.fullName == "" || !isBirthday(profileParams.birthday!!)) {
                showAlertDialog(this, "入力内容をご確認ください。", "お名前と生年月日（8桁の数字）を入力してください。", "OK", {})
            } else if (profileParams.targetBirthday != "" && !isBirthday(profileParams.targetBirthday!!)) {
                showAlertDialog(this, "入力内容をご確認ください。", "お相手の生年月日は8桁の数字で入力してください。", "OK", {})
            } else {
                realmManager.saveProfile(profileParams)
                // If TopActivity is already in the task, CLEAR_TOP removes the screens above it.
                // finish closes this form, so Back does not return to it.
                presentNextActivity(this, Intent(this, TopActivity::class.java), true, "right")
                finish()
            }
        }

        findViewById<Button>(R.id.backButton).setOnClickListener {
            finish()
        }
    }

    // 生年月日は8桁の数字（例：19900521）
    private fun isBirthday(birthday: String) = birthday.length == Prefix.inputEditTextLength && birthday.all { it.isDigit() }
}
