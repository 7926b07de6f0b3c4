package jp.co.cylavik.alice.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.getColor

/**
 * 鑑定士画面
 */
class FortuneTellerActivity : CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The content view must be set first, because the findViewById calls below depend on it.
		setContentView(R.layout.activity_fortune_teller)
		initialize(findViewById(R.id.progressBar))

		findViewById<TextView>(R.id.fortuneTellerText1).apply {
			// The profile text is set in code, replacing whatever the layout holds.
			text = "大学卒業後、営業や事務の仕事を数年経験した後、水商売の世界へ。\n" +
					"様々な出会いを通して、人の深い悩みや欲望、隠れた本質など、自分を知ることで解決へ繋げていくことができるのではないか、という考えにたどり着き占いを職とすることを選ぶ。\n" +
					"\n" +
					"水商売で働きながら、独学と占いの学校に通い、技術を身につけ占いとカウンセリングをスタート。\n" +
					"水商売をあがった後、某有名占い館で5年ほど鑑定し、今に至ります。\n" +
					"\n" +
					"これまで鑑定した人数は3万人ほど。\n" +
					"得意な内容は恋愛と仕事。\n" +
					"年齢や性別問わず、柔軟に相談にのっていくカジュアルな会話スタイル。\n" +
					"お喋りしたくてちょっと寄ってみた、というお客様も多いです。\n" +
					"\n" +
					"占術はタロットや宿曜占星術を使って、\n" +
					"相性や人生の流れ、気持ちや性格を視ていきます。"
		}
		// The color is set in code after the text, so it takes precedence over the layout's color.
		findViewById<TextView>(R.id.fortuneTellerText1).setTextColor(getColor(this@FortuneTellerActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.fortuneTellerText2).apply {
			text = "恋愛、結婚、家族、友達、仕事、人間関係、お金、性……人によって悩みは千差万別です。\n" +
					"一緒に特別な時間を過ごすパートナーを見極めたい、\n" +
					"相性を確かめたい、\n" +
					"自分だけのオリジナルな人生を歩み続けたい、\n" +
					"固定概念にとらわれたくない、\n" +
					"責任をもちつつ自分らしく生きたい……\n" +
					"閉じられた心の奥の声と素直に向き合えるように\n" +
					"じっくりお客様のご相談、お話を聞きながら鑑定していきます。\n" +
					"人には話しにくい、秘密にしてるような内容も気軽にご相談くださいね。"
		}
		findViewById<TextView>(R.id.fortuneTellerText2).setTextColor(getColor(this@FortuneTellerActivity, R.color.whiteColor))

		// Finishing returns to the previous screen on the back stack.
		findViewById<Button>(R.id.backButton).setOnClickListener {
			finish()
		}

	}

}
