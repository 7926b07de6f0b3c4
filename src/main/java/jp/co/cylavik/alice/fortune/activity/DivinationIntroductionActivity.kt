/*
 * Shows the divination introduction screen: onCreate inflates the layout, passes its progress bar
 * to CustomActivity's initialize, fills three text views with strings from Prefix and colors them
 * white, and wires the back button to close the screen.
 */
package jp.co.cylavik.alice.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.getColor

/**
 * 占術紹介画面
 */
class DivinationIntroductionActivity : CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_divination_introduction)
		// setContentView must run first, because findViewById finds no views until the layout is
		// inflated.
		initialize(findViewById(R.id.progressBar))

		findViewById<TextView>(R.id.divinationIntroduction1).apply {
			// The intro is set in code from Prefix, not in the layout, and blank lines separate it from the
			// three ◆ sections.
			text = Prefix.divinationIntroduction1
		}
		// Setting the color in code overrides any text color the layout declares for this view.
		findViewById<TextView>(R.id.divinationIntroduction1).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.divinationIntroductionText2).apply {
			text = Prefix.divinationIntroduction2
		}
		findViewById<TextView>(R.id.divinationIntroductionText2).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.divinationIntroductionText3).apply {
			text = Prefix.divinationIntroduction3
		}
		findViewById<TextView>(R.id.divinationIntroductionText3).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		// finish() closes only this activity and returns to whichever screen started it.
		findViewById<Button>(R.id.backButton).setOnClickListener {
			finish()
		}

	}

}
