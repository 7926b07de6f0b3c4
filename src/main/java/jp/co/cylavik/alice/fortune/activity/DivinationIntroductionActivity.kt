package jp.co.cylavik.alice.fortune.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.getColor

/**
 * 占術紹介画面
 */
class DivinationIntroductionActivity : CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout must be set before any findViewById below. Looked up earlier, the views would
		// be null.
		setContentView(R.layout.activity_divination_introduction)
		initialize(findViewById(R.id.progressBar))

		findViewById<TextView>(R.id.divinationIntroduction1).apply {
			// The intro is set in code, not in the layout, and blank lines separate it from the
			// three ◆ sections.
			text = "満ち欠けを繰り返す月のリズムは、私たちの生活に大きな影響を及ぼしてきました。潮の満ち引きや、出産……自然界や人間界、そのすべてにかかわってきているのです。\n" +
					"\n" +
					"本コンテンツでは西洋のリズム、東洋のリズムそれぞれの月のリズムを見ることであなたの生活や体内のリズム、考え方のリズムを見ていきます。" +
					"西洋のリズムはよりスピリチュアルにあなたの考え方や思考、想いに影響を与えます。また東洋のリズムは現実世界や自然界にダイレクトに影響を及ぼすでしょう。そのリズムを知り、あなたが「自分」や「他人」を理解することで相手との違いや、性格の違い、相手の想いを理解できたり、出会いの時期を正確にとらえることができるでしょう。\n" +
					"\n" +
					"◆オリエンタルムーン\n" +
					"東洋の「月」の考え方を基に立ち上げられた月のリズムです。東洋の月のリズムは自然界や社会、あなたの周囲の環境をわかりやすく表現してくれます。\n" +
					"\n" +
					"◆ウェスタンムーン\n" +
					"西洋の「月」の考え方です。西洋の月はより、あなたのスピリチュアルに関わります。あなたの考え方や思考、想いを制御するのがこのウェスタンムーンです。西洋の月のリズムを知れば、好きな人の気持ちや、自分の感情がなぜそうなっているのかを理解できるでしょう。\n" +
					"\n" +
					"◆ムーンタロット\n" +
					"神秘的な月の力を封じ込めた月のタロットにて鑑定をしていきます。\n" +
					"月は「想い」を届ける力を持っています。新月の願い事と言いますが、人々は古来から、月に祈りをすることで、その想いを叶えてきたのです。あなたが想いを叶えられるように……タロットに託していきましょう。"
		}
		// White is applied in code after the text, so it takes precedence over any color the
		// layout declares.
		findViewById<TextView>(R.id.divinationIntroduction1).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.divinationIntroductionText2).apply {
			text = ""
		}
		findViewById<TextView>(R.id.divinationIntroductionText2).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		findViewById<TextView>(R.id.divinationIntroductionText3).apply {
			text = ""
		}
		findViewById<TextView>(R.id.divinationIntroductionText3).setTextColor(getColor(this@DivinationIntroductionActivity, R.color.whiteColor))

		// Back only finishes this screen, returning to whichever screen started it.
		findViewById<Button>(R.id.backButton).setOnClickListener {
			finish()
		}

	}

}
