/*
 * Shows a recommendation screen that loads a remote page in a WebView with JavaScript enabled and
 * fades out the progress bar. The back button closes the screen, and the inquiry button opens a
 * mail app with a prefilled subject and body. The WebView settings are applied before loadUrl, so
 * the first page load already uses them.
 */
package jp.co.cylavik.alice.fortune.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.setAlphaAnimation

/**
 * 占い導線画面
 */
class FortuneAppNaviActivity : CustomActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_fortune_app_navi)
		initialize(findViewById(R.id.progressBar))
		findViewById<ProgressBar>(R.id.progressBar).apply {
			// Fades the progress bar from alpha 1 to 0 through the commons helper, independently
			// of how far the page has loaded.
			setAlphaAnimation(this, 1f, 0f, 5000, 1000)
		}

		// HTML取得
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed content mode exists only from Lollipop, hence the SDK check; ALWAYS_ALLOW lets
			// the HTTPS page load HTTP subresources.
			findViewById<WebView>(R.id.appNaviContent).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
		}
		findViewById<WebView>(R.id.appNaviContent).settings.javaScriptEnabled = true
		findViewById<WebView>(R.id.appNaviContent).loadUrl("https://app.fortune-maker.example/osusume/osusumes")

		// 戻るボタン
		findViewById<Button>(R.id.backButton).setOnClickListener {
			finish()
		}

		// お問い合わせボタン
		findViewById<Button>(R.id.inquiryButton).setOnClickListener {
			val intent = Intent().apply {
				action = Intent.ACTION_SENDTO
				type = "text/plain"
				data = Uri.parse("mailto:info@fortune-maker.example")
				// The device name and OS release go into the body template, so each inquiry states
				// which handset sent it.
				val version = " 【${Build.DEVICE}】　Android ${Build.VERSION.RELEASE}"
				putExtra(Intent.EXTRA_SUBJECT, Prefix.mailTitle)
				putExtra(Intent.EXTRA_TEXT, """平素は月の占いをご愛顧いただき誠にありがとうございます。
以下お問い合わせ内容をご記述の上、送信ボタンを押していただけますようお願いいたします。

◆端末情報：$version
◆メニュー名：
◆お名前：
◆お問い合わせ内容：


""")
			}
			// メールアプリがない端末では何もしない
			try {
				startActivity(intent)
			} catch (e: ActivityNotFoundException) {
			}
		}
	}

}
