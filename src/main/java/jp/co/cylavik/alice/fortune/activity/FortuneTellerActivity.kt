/*
 * Shows the fortune teller screen: after inflating the layout and passing its progress bar to
 * initialize, it fills two text views with strings from Prefix and colors them white, and the back
 * button calls finish to return to the previous screen.
 */
package jp.co.cylavik.alice.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.getColor

/**
 * 鑑定士画面
 */
class FortuneTellerActivity : CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fortune_teller)
		initialize(findViewById(R.id.progressBar))

		findViewById<TextView>(R.id.fortuneTellerText1).apply {
			text = Prefix.fortuneTellerText1
		}
		// The second lookup returns the same TextView that apply just filled; the white color set
		// here overrides the layout's color.
		findViewById<TextView>(R.id.fortuneTellerText1).setTextColor(getColor(this@FortuneTellerActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.fortuneTellerText2).apply {
			text = Prefix.fortuneTellerText2
		}
		findViewById<TextView>(R.id.fortuneTellerText2).setTextColor(getColor(this@FortuneTellerActivity, R.color.whiteColor))

		findViewById<Button>(R.id.backButton).setOnClickListener {
			finish()
		}

	}

}
