/*
 * Builds the app's views in code. Menu titles and sub menus are vertical LinearLayouts of white
 * TextViews, and the icon-ad row keeps LinearLayout's default horizontal orientation. Images are
 * fetched through request and decoded on the main thread once the bytes arrive. Ids come from
 * IdManager, so views made at run time get fresh ids. makeIconAd reads the ads already stored by
 * saveIconAd, and tap handlers come in as lambdas from the callers.
 */
package jp.co.cylavik.alice.fortune.make.classes

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.IdManager
import jp.co.cylavik.alice.fortune.commons.SharedPreferenceManager
import jp.co.cylavik.alice.fortune.commons.getColor
import jp.co.cylavik.alice.fortune.commons.request
import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams
import jp.co.cylavik.alice.fortune.model.realm.PreResultParams
import jp.co.cylavik.alice.fortune.model.realm.RealmManager
import jp.co.cylavik.alice.fortune.model.realm.ResultSubMenuParams

/**
 * A menu's title, with its category and price when asked; a tap runs [action].
 */
fun makeMenuTitle(spm: SharedPreferenceManager, context: Context, idManager: IdManager,
                  contentsInfoParams: ContentsInfoParams, width: Int, isShowTitle: Boolean,
                  isShowCategory: Boolean, isShowPrice: Boolean, marginLeft: Int, marginTop: Int,
                  action: () -> Unit): View {
    val menuTitle = LinearLayout(context)
    menuTitle.orientation = LinearLayout.VERTICAL
    menuTitle.id = idManager.getNewId()
    // The width is in pixels and is usually Prefix.displaySize.x, and the margins are pixels as
    // well.
    menuTitle.layoutParams = ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        leftMargin = marginLeft
        topMargin = marginTop
    }
    if (isShowTitle) menuTitle.addView(makeText(context, contentsInfoParams.title))
    if (isShowCategory) menuTitle.addView(makeText(context, contentsInfoParams.category))
    // Example: a price of "300" shows "300円", and a free menu shows "0円".
    if (isShowPrice) menuTitle.addView(makeText(context, contentsInfoParams.price + "円"))
    menuTitle.setOnClickListener { action() }
    return menuTitle
}

/**
 * A sub menu under its heading. The result view ([isResult]) shows the teaser and a button to
 * [transActivity]; otherwise the sub menu's body and image. A non-empty [openedAtMessage] is shown
 * below.
 */
fun makeSubMenu(context: Context, spm: SharedPreferenceManager, idManager: IdManager,
                contentsInfoParams: ContentsInfoParams, preResultParams: PreResultParams,
                resultSubMenuParams: ResultSubMenuParams, openedAtMessage: String,
                isAdditionalUpdateMenu: Boolean, isResult: Boolean, isShowLookMore: Boolean,
                transActivity: () -> Unit): View {
    val subMenu = LinearLayout(context)
    subMenu.orientation = LinearLayout.VERTICAL
    subMenu.addView(makeText(context, preResultParams.title))
    if (isResult) {
        subMenu.addView(makeText(context, preResultParams.text))
        val button = Button(context)
        button.id = idManager.getNewId()
        // The flag picks only the label; both labels run transActivity.
        button.text = if (isShowLookMore) "もっと見る" else "購入する"
        button.setOnClickListener { transActivity() }
        subMenu.addView(button)
    } else {
        subMenu.addView(makeText(context, resultSubMenuParams.body))
        // An empty imageUrl skips the image. Otherwise its size and margins come from the server's
        // values, in pixels.
        if (resultSubMenuParams.imageUrl != "") {
            val image = ImageView(context)
            image.layoutParams = LinearLayout.LayoutParams(resultSubMenuParams.imageWidth, resultSubMenuParams.imageHeight).apply {
                leftMargin = resultSubMenuParams.imageMarginLeft
                topMargin = resultSubMenuParams.imageMarginTop
            }
            // The ImageView is added at once and filled in when the download arrives; a failed
            // download leaves it blank, since the failure callback does nothing.
            loadImage(context, image, resultSubMenuParams.imageUrl)
            subMenu.addView(image)
        }
    }
    if (openedAtMessage != "") subMenu.addView(makeText(context, openedAtMessage))
    return subMenu
}

/**
 * One icon per saved icon ad; a tap opens the ad's page.
 */
fun makeIconAd(idManager: IdManager, realmManager: RealmManager, context: Context): LinearLayout {
    val iconAd = LinearLayout(context)
    iconAd.id = idManager.getNewId()
    for (iconAdParams in realmManager.getIconAd()) {
        val icon = ImageView(context)
        // Each icon is a fixed 120 by 120 pixels, not scaled to screen density.
        icon.layoutParams = LinearLayout.LayoutParams(120, 120)
        loadImage(context, icon, Prefix.iconAdImageUrl(iconAdParams.projectName))
        // startActivity throws ActivityNotFoundException when no installed app handles the ad's
        // URL.
        icon.setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(iconAdParams.url))) }
        iconAd.addView(icon)
    }
    return iconAd
}

fun loadImage(context: Context, imageView: ImageView, url: String) {
    // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView without
    // a bitmap.
    request(url, {}) { imageView.setImageBitmap(BitmapFactory.decodeByteArray(it, 0, it.size)) }
}

/**
 * The display's width times [ratio], and the height that keeps the proportions of [size].
 */
fun calculationWebViewFitIncreaseWidth(context: Context, ratio: Float, size: Point): Point {
    // Example: a display width of 1080 and a ratio of 0.5 give a width of 540. A size of 400 by
    // 300 then gives a height of 540 * 300 / 400 = 405. Integer division truncates, and a size.x
    // of 0 throws ArithmeticException.
    val width = (Prefix.displaySize.x * ratio).toInt()
    return Point(width, width * size.y / size.x)
}

private fun makeText(context: Context, text: String): TextView {
    val textView = TextView(context)
    textView.text = text
    textView.setTextColor(getColor(context, R.color.whiteColor))
    return textView
}
