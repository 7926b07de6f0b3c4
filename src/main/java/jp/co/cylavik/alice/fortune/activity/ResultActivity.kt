/*
 * Builds the screen that shows a stored fortune result and routes the user onward from it.
 * onCreate reads the selected record through realmManager, resolves the profile to show, and hides
 * or fills motif image views according to the item code. It then adds one sub menu view per stored
 * sub menu entry, a title for each recommended item code, and an icon ad, and it either loads or
 * removes the ad WebView. The progress bar doubles as a busy flag: each tap handler does its work
 * only while the bar is not VISIBLE, and each completion callback hides it again. The back button
 * and the system back action read the same beforeViewName field to choose where to go.
 */
package jp.co.cylavik.alice.fortune.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.make.classes.loadImage
import jp.co.cylavik.alice.fortune.make.classes.makeIconAd
import jp.co.cylavik.alice.fortune.make.classes.makeMenuTitle
import jp.co.cylavik.alice.fortune.make.classes.makeSubMenu
import jp.co.cylavik.alice.fortune.make.classes.calculationWebViewFitIncreaseWidth
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams
import jp.co.cylavik.alice.fortune.model.realm.ResultSubMenuParams
import jp.co.cylavik.alice.fortune.model.realm.SelectedDataParams
import jp.co.cylavik.alice.fortune.model.realm.AppraisalHistoryParams

/**
 * Result screen built entirely in onCreate; it reuses realmManager, billingManager, spm and
 * idManager from CustomActivity instead of keeping its own copies.
 */
class ResultActivity : CustomActivity() {

    /**
     * Set once from realmManager.getSelectedData() at the start of onCreate and read there for the
     * item code, app code, trial flag and history index.
     */
    private lateinit var selectedDataParams: SelectedDataParams

    /**
     * The suppression covers the birthday strings, which are built by concatenating substrings
     * with fixed Japanese date units.
     */
    @SuppressLint("SetTextI18n")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call below, or those calls find no views.
        setContentView(R.layout.activity_result)

        val bar = findViewById<ProgressBar>(R.id.progressBar)

        // The progress bar is handed to initialize before any other setup runs.
        initialize(bar)

        // 選択データを取得
        selectedDataParams = realmManager.getSelectedData()

        // itemcd keys every per-item lookup below: contents info, result images, pre-results, sub
        // menus and the purchase id.
        val itemcd = selectedDataParams.itemcd

        val appCode = selectedDataParams.appCode

        // The flag is true when the previous screen name contains "Partly". It suppresses the
        // recommend sub menus, keeps the ad branch reachable even for priced items, and is passed
        // to makeSubMenu as isResult.
        val isTrial = selectedDataParams.beforeViewName.contains("Partly")

        // コンテンツ情報を取得
        val contentsInfoParams = realmManager.getContentsInfo(appCode, selectedDataParams.itemcd)

        // タイトル生成
        val menuTitle1 = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, true, 0, 0, {})
        // The title view is built before the profile and motif sections, so it appears even if a
        // later lookup throws.
        findViewById<RelativeLayout>(R.id.titleRelativeLayout).addView(menuTitle1)

        // The most recent profile is the default. A history index of -1, which is what both
        // saveSelectedData calls in this file store, keeps this default.
        var profileParams: ProfileParams = realmManager.getLastProfile()

        // Any index of 0 or above names an appraisal history entry, and its own profile replaces
        // the default. The !! throws if no profile matches that entry's profileId.
        if (selectedDataParams.selectedAppraisalHistoryIndexNumber > -1) {
            val appraisalHistoryParams: AppraisalHistoryParams = realmManager.getAppraisalHistory(selectedDataParams.selectedAppraisalHistoryIndexNumber)
            // Looking up the profile by the history entry's id lets an older reading show the
            // person it was made for, even after newer profiles have been saved.
            profileParams = realmManager.getProfile(appraisalHistoryParams.profileId)!!
        }

        findViewById<TextView>(R.id.fullName).text = profileParams.fullName

        // Birthday must be non-null and at least eight characters in year-month-day order. For
        // example "19900105" becomes "1990年01月05日". A shorter string makes substring throw.
        findViewById<TextView>(R.id.birthday).text = profileParams.birthday!!.substring(0, 4) +
                "年" + profileParams.birthday!!.substring(4, 6) +
                "月" + profileParams.birthday!!.substring(6, 8) +
                "日"

        findViewById<TextView>(R.id.gender).text = profileParams.gender

        // The partner fields are only filled when CommonMethods reports a target profile.
        // Otherwise they keep whatever the layout gives them.
        if (CommonMethods.isInputtedTargetProfile(profileParams)) {

            findViewById<TextView>(R.id.targetFullName).text = profileParams.targetFullName

            // Uses the same eight-character rule as the user's birthday. For example "19881231"
            // becomes "1988年12月31日".
            findViewById<TextView>(R.id.targetBirthday).text = profileParams.targetBirthday!!.substring(0, 4) +
                    "年" + profileParams.targetBirthday!!.substring(4, 6) +
                    "月" + profileParams.targetBirthday!!.substring(6, 8) +
                    "日"

            findViewById<TextView>(R.id.targetGender).text = profileParams.targetGender
        }

        // The result images are fetched once here and then indexed by position in the branches
        // below.
        val resultImageDatas = realmManager.getResultImage(itemcd)

        // Only the first matching branch runs. The fixed codes free001, free004 and free005 and
        // the tarot recommend set are tested before the image-based branches. If none of these
        // match and no image is stored, every motif view stays as the layout defines it.
        if (contentsInfoParams.itemcd == "free001") {

            // 自分
            val myMotifLinearLayout = findViewById<LinearLayout>(R.id.profileMeLinearLayout)
            val myMotifRelativeLayout = findViewById<RelativeLayout>(R.id.profileMeRelativeLayout)
            // This removes the whole profile block from its parent rather than hiding it, so later
            // lookups of that id return null.
            myMotifRelativeLayout.removeView(myMotifLinearLayout)

            // 相手
            val youMotifLinearLayout = findViewById<LinearLayout>(R.id.profileTargetLinearLayout)
            val youMotifRelativeLayout = findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout)
            youMotifRelativeLayout.removeView(youMotifLinearLayout)

        } else if (contentsInfoParams.itemcd == "free004") {

            // For free004 only motif_title_2 stays among the four titles, and the partner profile
            // block is removed.
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE

            findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE

            findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE

            // 相手
            val youMotifLinearLayout = findViewById<LinearLayout>(R.id.profileTargetLinearLayout)
            val youMotifRelativeLayout = findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout)
            youMotifRelativeLayout.removeView(youMotifLinearLayout)

        } else if (contentsInfoParams.itemcd == "free005") {
            // 自分のモチーフ画像
            findViewById<LinearLayout>(R.id.myMotifLinearLayout).visibility = View.GONE

            // 相手のモチーフ画像
            findViewById<LinearLayout>(R.id.youMotifLinearLayout).visibility = View.GONE

        } else if (Prefix.tarotRecommendItemcds.contains(contentsInfoParams.itemcd)) {

            // ２人のタイトル
            findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
            // For tarot recommend items both single-person titles and the partner's first motif
            // are hidden, and the partner section is set to GONE rather than removed.
            findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE

            // 相手のモチーフ一枚目
            findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE

            // 相手情報
            findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).visibility = View.GONE

            /*
                それ以外の占い
             */
        } else if (resultImageDatas.lastOrNull() != null) {

            // This is reached only when result images are stored and the last entry is not null.
            // Layouts below read index 0, and two-image layouts also read index 1.
            if (contentsInfoParams.itemcd == "free002") {

                // 一人のタイトル
                findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
                // For free002 both single-person titles and the partner's first motif are hidden,
                // and the partner block is removed like free001's.
                findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE

                // 相手のモチーフ一枚目
                findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE

                // The !! throws if the first stored image entry is null, even though the enclosing
                // test only checked the last entry. The single-image branches rely on this entry
                // at index 0.
                loadImage(this, findViewById(R.id.motif1_1), resultImageDatas[0]!!.url)

                // 相手情報
                val youMotifLinearLayout = findViewById<LinearLayout>(R.id.profileTargetLinearLayout)
                val youMotifRelativeLayout = findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout)
                youMotifRelativeLayout.removeView(youMotifLinearLayout)

            } else if (contentsInfoParams.itemcd == "free003") {

                // 自分のモチーフ画像
                findViewById<LinearLayout>(R.id.myMotifLinearLayout).visibility = View.GONE

                // For free003 the first stored image is loaded into motif_title_3 instead of a
                // motif view, after the user's motif row, the fourth title and both second-row
                // motifs are hidden.
                findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE

                // 相手のモチーフ一枚目
                findViewById<ImageView>(R.id.motif2_1).visibility = View.GONE

                // 相手のモチーフ二枚目
                findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

                // 相手の相性度のタイトル
                loadImage(this, findViewById(R.id.motif_title_3), resultImageDatas[0]!!.url)

            } else if (Prefix.seeThroughRecommendItemcd.contains(contentsInfoParams.itemcd)) {

                // 相手の一枚目
                loadImage(this, findViewById(R.id.motif1_1), resultImageDatas[0]!!.url)

                // 相性度の一枚目
                loadImage(this, findViewById(R.id.motif2_1), resultImageDatas[1]!!.url)

                // 一人のタイトル
                findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
                // See-through recommend items show two images, index 0 in motif1_1 and index 1 in
                // motif2_1, and hide all four titles and both second motifs. Fewer than two stored
                // images makes the index 1 read throw.
                findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE

                // 二人以上のタイトル
                findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE
                findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE

                // 相性度の二枚目
                findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

                // 相手の二枚目
                findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE

            } else if (contentsInfoParams.person == "1") {

                // 一人のタイトル
                findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
                // When person is "1", this single-person layout is used. It hides two titles and
                // the partner's first motif, loads image 0, and sets the partner section to GONE.
                findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE

                // 相手のモチーフ一枚目
                findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE

                loadImage(this, findViewById(R.id.motif1_1), resultImageDatas[0]!!.url)

                // 相手情報
                findViewById<RelativeLayout>(R.id.profileTargetRelativeLayout).visibility = View.GONE

            } else {

                // 相手のモチーフ生成
                loadImage(this, findViewById(R.id.motif1_1), resultImageDatas[0]!!.url)

                // 相性度のモチーフ生成
                loadImage(this, findViewById(R.id.motif2_1), resultImageDatas[1]!!.url)

                // The default two-person layout needs at least two stored images, loads both, and
                // hides every title and both second motifs.
                findViewById<ImageView>(R.id.motif_title_1).visibility = View.GONE
                findViewById<ImageView>(R.id.motif_title_2).visibility = View.GONE

                findViewById<ImageView>(R.id.motif_title_3).visibility = View.GONE

                findViewById<ImageView>(R.id.motif_title_4).visibility = View.GONE

                findViewById<ImageView>(R.id.motif2_2).visibility = View.GONE

                findViewById<ImageView>(R.id.motif1_2).visibility = View.GONE

            }
        }

        // 課金関連の設定を行う
        billingManager.initialize(
                this,
                {
                    // This is the billing success callback. It hides the busy bar first, so the
                    // next screen does not start with the bar still showing.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE

                    // The selected data is read fresh here rather than taken from the field,
                    // because a tap handler stores a new selection just before it starts a
                    // purchase.
                    val sdp = realmManager.getSelectedData()

                    // pd.last()!! throws if no profile is stored or if the last entry is null.
                    val pd =  realmManager.getProfile()

                    // After a successful purchase the item is recorded in appraisal history under
                    // Prefix.appCode for the last stored profile, and ResultActivity is reopened. On
                    // reload, isPurchased looks up the same app code and itemcd, so the sub menus
                    // are rebuilt as purchased.
                    realmManager.saveAppraisalHistory(Prefix.appCode, sdp.itemcd, pd.last()!!.id)

                    // finish() follows so that the pre-purchase instance does not stay behind the
                    // reopened one.
                    presentNextActivity(this, Intent(this, ResultActivity::class.java), true, "right")
                    finish()
                },
                {
                    // This is the billing failure callback. Hiding the bar reopens the guard in
                    // the sub menu tap handler, so the user can try again.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                })

        // 月額会員かどうかを判定
        val isMonthlyContracted = CommonMethods.isMonthlyContracted(spm)

        // 購入区分を判定
        val isAdditionalUpdateMenu = contentsInfoParams.flags.contains("hot")

        // 鑑定履歴にデータが存在しているかを取得（購入の有無を判断する）
        val isPurchased = realmManager.getAppraisalHistoryFound(Prefix.appCode, contentsInfoParams.itemcd, profileParams.id)

        // プレ結果を取得する
        val preResultDatas = realmManager.getPreResult(itemcd)

        // サブ画面データを取得する
        val resultSubMenuDatas = realmManager.getResultSubMenu(itemcd)

        /*
            サブ画面の数だけ生成ループする ///　〜〜〜〜　サブメニューのループ開始　〜〜〜〜
         */
        for (i in 0 until resultSubMenuDatas.size) {

            // サブメニューの配置位置となる RelativeLayout を作成する
            val relativeLayout = RelativeLayout(this, null)
            relativeLayout.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)

            // preResultDatas is indexed with the same i, so it must hold at least as many entries
            // as resultSubMenuDatas or the read throws.
            val resultSubMenuParams = resultSubMenuDatas[i]!!
            val preResultParams = preResultDatas[i]!!

            // 値のコピーを作成し、表示用は元データを直接いじらないようにする
            val rsParams = ResultSubMenuParams()
            // Each field is copied by hand, so a field added to ResultSubMenuParams is not shown
            // unless it is also copied here.
            rsParams.id = resultSubMenuParams.id
            rsParams.itemcd = resultSubMenuParams.itemcd
            rsParams.title = resultSubMenuParams.title
            rsParams.body = resultSubMenuParams.body
            rsParams.cardId = resultSubMenuParams.cardId
            rsParams.imageUrl = resultSubMenuParams.imageUrl
            rsParams.imageMarginLeft = resultSubMenuParams.imageMarginLeft
            rsParams.imageMarginTop = resultSubMenuParams.imageMarginTop
            rsParams.imageMode = resultSubMenuParams.imageMode
            rsParams.imageWidth = resultSubMenuParams.imageWidth
            rsParams.imageHeight = resultSubMenuParams.imageHeight

            // 購入されていない場合は、購入を促すメッセージを表示する
            var openedAtMessage = ""
            run main@{

                // 開放予定のメッセージ
                if (isAdditionalUpdateMenu) {

                    // The value -1 is kept when the item is purchased, and the message built from
                    // it is cleared further down in that case.
                    var openedAt = -1

                    // まだ購入されていない場合は、
                    if (isAdditionalUpdateMenu && !isPurchased) {
                        // 公開日までの日数を算出する
                        openedAt = getSubMenuOpenedAtDifferenceDays(preResultParams.openedAt)
                    }
                    // Worked case: an unpurchased update item three days from opening gives
                    // "3日後公開". A value of 0 or less switches to the membership text, or to an
                    // empty string for monthly members.
                    openedAtMessage = "" + openedAt + "日後公開"

                    if (openedAt <= 0) {

                        if (isMonthlyContracted) {
                            openedAtMessage = ""
                        } else {
                            openedAtMessage = "月額会員登録で閲覧可能"
                        }
                    }
                    // The clearing rules run in sequence, and each one can only empty the message.
                    // Entry id 0, a purchased item, or the first sub menu (i == 0) therefore
                    // always shows no message, whatever the day count.
                    if (resultSubMenuParams.id == 0) {
                        openedAtMessage = ""
                    }

                    // 購入されている場合は表示しない
                    if (isPurchased) {
                        openedAtMessage = ""
                    }

                    // １つ目のサブメニューは表示しない
                    if (i == 0) {
                        openedAtMessage = ""
                    }

                    // 開放予定日のメッセージがある場合は、本文をクリアする
                    if (openedAtMessage != "") {
                        rsParams.body = ""
                    }
                }

                // Each sub menu gets the shared contents info, its own pre-result and copied
                // entry, and the computed message. The isResult argument receives the trial flag.
                val subMenu1 = makeSubMenu(
                        context = this@ResultActivity,
                        spm = spm,
                        idManager = idManager,
                        contentsInfoParams = contentsInfoParams,
                        preResultParams = preResultParams,
                        resultSubMenuParams = rsParams,
                        openedAtMessage = openedAtMessage,
                        isAdditionalUpdateMenu = isAdditionalUpdateMenu,
                        isResult = isTrial,
                        isShowLookMore = false,
                        transActivity = {
                            if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {
                                // Showing the bar at once makes a second tap ignored until a
                                // billing callback hides it again.
                                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                                /*
                                選択データを保存
                                 */
                                realmManager.saveSelectedData(appCode, itemcd, "ResultToResult", -1)

                                // The purchase id is the lower-cased item code. For example
                                // "ITEM01" becomes "item01", or "member.item01" when the condition
                                // below holds.
                                var purchaseId = itemcd.toLowerCase()

                                // おすすめアイテムで存在しているのか？
                                if (contentsInfoParams.flags.contains("recommend")
                                        // 表記を変える場合は月額会員か？
                                        && contentsInfoParams.price.toInt() < contentsInfoParams.oldPrice.toInt()
                                        && isMonthlyContracted
                                ) {
                                    purchaseId = "member.$purchaseId"
                                }

                                // 購入処理を開始する
                                billingManager.startPurchase(this@ResultActivity, purchaseId, false)

                            }
                        })

                // A fresh id from idManager keeps each generated sub menu distinct within the view
                // tree.
                subMenu1.id = idManager.getNewId()
                relativeLayout.addView(subMenu1)
                // Each sub menu is wrapped in its own RelativeLayout before being appended, so the
                // entries stack in the order of resultSubMenuDatas.
                findViewById<LinearLayout>(R.id.subMenuLinearLayout).addView(relativeLayout)

            }
        }
        /* ここまで　〜〜〜〜　サブメニューのループ終了　〜〜〜〜　*/

        /*
                おすすめ占いのアイテムコードを取得
            */
        val recommendItemcds = contentsInfoParams.recommends.split("_")

        // 〜〜〜〜　おすすめの占いループ　〜〜〜〜

        for (i in 0 until recommendItemcds.size) {

            // Declaring the lambda before assigning it gives each iteration its own closure bound
            // to that iteration's i, so the title and the sub menu of a recommendation both open
            // the same item code.
            lateinit var getPreResultWithTransActivity: () -> Unit

            getPreResultWithTransActivity = {

                if (findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE) {
                    // This uses the same busy-bar guard as the purchase taps, so repeated taps
                    // during the pre-result save start nothing new.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                    // Pre-result data is saved under Prefix.appCode rather than the selected data's
                    // appCode. The progress bar is hidden again on both success and failure, so
                    // later taps work again.
                    CommonMethods.savePreResult(realmManager, spm, Prefix.appCode, recommendItemcds[i], {
                        /*
                            選択データを保存
                         */
                        realmManager.saveSelectedData(Prefix.appCode, recommendItemcds[i], "ResultRecommend", -1)

                        // The new screen is opened before the bar is hidden, and this screen is
                        // not finished, so returning lands back here.
                        presentNextActivity(this, Intent(this, PreResultActivity::class.java), false, "right")

                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    }, {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    })
                }
            }
            // おすすめ占いのアイテムコードからコンテンツデータ取得
            val recommendContentsInfoParams = realmManager.getContentsInfo(appCode, recommendItemcds[i])

            // The recommend's contents info is looked up with the selected data's appCode,
            // although its pre-result is saved under Prefix.appCode.
            val recommendMenuTitle1 = makeMenuTitle(spm, this@ResultActivity, idManager, recommendContentsInfoParams, Prefix.displaySize.x, true, false, false, 0, 0, { getPreResultWithTransActivity() })
            findViewById<LinearLayout>(R.id.recommendLinearLayout).addView(recommendMenuTitle1)

            // 先頭2件のみ生成し、お試し占いの場合は生成しない
            if (i < 2 && !isTrial) {

                // おすすめアイテムのサブ画面を生成
                // おすすめ占い用のサブ画面データ取得

                val recommendSubMenuDatas = realmManager.getResultSubMenu(
                        recommendItemcds[i])
                val recommendPreResultDatas = realmManager.getPreResult(recommendItemcds[i])

                // Only the second entry of each list is shown, with an empty message and "look
                // more" enabled, only when both lists have the two entries that the [1] reads need.
                if (recommendSubMenuDatas.size > 1 && recommendPreResultDatas.size > 1) {
                    // ２番目のデータだけ処理する
                    val recommendSubMenu1 = makeSubMenu(
                            this@ResultActivity, spm, idManager, recommendContentsInfoParams,
                            recommendPreResultDatas[1]!!, recommendSubMenuDatas[1]!!, "",
                            false, /* isAdditionUpdateMenu*/
                            true, /* isResult */
                            true /* IsShowLookmore */,
                            transActivity = { getPreResultWithTransActivity() }
                    )

                    // Recommend sub menus go into the same container as the titles, directly after
                    // their title.
                    findViewById<LinearLayout>(R.id.recommendLinearLayout).addView(recommendSubMenu1)
                }
            }
        }

        // アイコン広告を追加する

        val iconAdView = makeIconAd(idManager, realmManager, this)
        // The 100-pixel bottom padding is added beneath the icon ad before it is placed in its
        // container.
        iconAdView.setPadding(0, 0, 0, 100)
        findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).addView(iconAdView)

        // A priced item shown outside trial mode never shows the ad. Both the ad WebView and the
        // bottom spacer are removed, as in the final else branch.
        if (!isTrial && contentsInfoParams.price != "0") {

            // 有料コンテンツの場合は広告を表示しない

            findViewById<RelativeLayout>( R.id.subRelativeLayout ).removeView( findViewById<View>(R.id.bottomMarginView) )

            // 広告用のWebViewを削除する
            val mainRelativeLayout = findViewById<RelativeLayout>(R.id.mainRelativeLayout)
            val advertising3WebView = findViewById<WebView>(R.id.advertising3)
            mainRelativeLayout.removeView(advertising3WebView)

        } else if (spm.showAdFlag == "1") {

            // mixedContentMode exists only from API 21, hence the version check. Older versions
            // skip this setting and only enable JavaScript.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById<WebView>( R.id.advertising3 ).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            findViewById<WebView>( R.id.advertising3 ).settings.javaScriptEnabled = true

            // 広告用WebViewの大きさを決定する
            val advertising3Params = findViewById<WebView>( R.id.advertising3 ).layoutParams as RelativeLayout.LayoutParams
            val bottomMarginViewPalams = findViewById<View>( R.id.bottomMarginView ).layoutParams as RelativeLayout.LayoutParams

            advertising3Params.width = matchParent
            // The height comes from calculationWebViewFitIncreaseWidth for Point(640, 96) at scale
            // 1f. The width stays matchParent.
            advertising3Params.height = calculationWebViewFitIncreaseWidth(this, 1f,Point(640, 96)).y
            findViewById<WebView>( R.id.advertising3 ).layoutParams = advertising3Params

            findViewById<WebView>( R.id.advertising3 ).loadUrl( Prefix.advertisingUrl(3) )

            // WebViewの高さを下部余白に反映させる
            bottomMarginViewPalams.height = advertising3Params.height
        } else {

            // When ads are turned off through spm.showAdFlag, the same two views are removed as
            // for paid content.
            findViewById<RelativeLayout>( R.id.subRelativeLayout ).removeView( findViewById<View>(R.id.bottomMarginView) )

            // 広告用のWebViewを削除する
            val mainRelativeLayout = findViewById<RelativeLayout>(R.id.mainRelativeLayout)
            val advertising3WebView = findViewById<WebView>(R.id.advertising3)
            mainRelativeLayout.removeView(advertising3WebView)
        }

        // ボタンで戻る場合は
        findViewById<Button>(R.id.backButton).setOnClickListener {

            // The selection is reread at click time, because a purchase or recommend tap may have
            // stored a different beforeViewName since onCreate.
            val sdp = realmManager.getSelectedData()

            // Branch order matters. "activity.TopActivity" also contains "TopActivity", so the
            // second branch excludes it to keep the fourth branch reachable. "MenuList" is tested
            // before everything else.
            if (sdp.beforeViewName.contains("MenuList")) {

                // メニューリストからの遷移の場合は、MenuListActivityへ遷移する
                presentNextActivity(
                        this,
                        Intent(this, MenuListActivity::class.java),
                        false, "right")

            } else if (sdp.beforeViewName.contains("TopActivity") && !sdp.beforeViewName.contains("activity.TopActivity")) {

                // トップ画面からの遷移の場合は
                // トップ画面へ遷移
                presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")

            } else if (sdp.beforeViewName.contains("ResultRecommend")) {

                // おすすめ占いの場合は、トップ画面へ遷移
                presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")

            } else if (sdp.beforeViewName.contains("activity.TopActivity")) {

                // 追加アップデート画面へ遷移
                presentNextActivity(
                        this,
                        Intent(this, AdditionalUpdateActivity::class.java),
                        false, "right")

            } else {
                // それ以外は画面を閉じる
                finish()
            }
        }

        // backTopButtonボタンを押下すると、Topハブ画面へ遷移する
        findViewById<Button>(R.id.backTopButton).setOnClickListener {
            // This button always goes to TopActivity, whatever the selection, and passes true
            // where the back routes pass false.
            presentNextActivity(this, Intent(this, TopActivity::class.java), true, "right")
        }
    }

    // 戻るボタン押下時は遷移元に応じて画面遷移する
    override fun onBackPressed() {

        // The superclass back handling runs before the routing below, and the routing then follows
        // the same branch order as the back button.
        super.onBackPressed()

        // This reads the stored selection fresh, just as the back button handler does.
        val sdp = realmManager.getSelectedData()

        // This mirrors the back button handler branch by branch, so a change to one route should
        // be made in both places.
        if (sdp.beforeViewName.contains("MenuList")) {

            // メニューリストからの遷移の場合は、MenuListActivityへ遷移する

            presentNextActivity(
                    this,
                    Intent(this, MenuListActivity::class.java),
                    false, "right")

        } else if (sdp.beforeViewName.contains("TopActivity") && !sdp.beforeViewName.contains("activity.TopActivity")) {

            // トップ画面からの遷移の場合は、
            // Topハブ画面へ遷移

            presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")

        } else if (sdp.beforeViewName.contains("ResultRecommend")) {

            // おすすめ占いの場合は、Top画面へ遷移

            presentNextActivity(this, Intent(this, TopActivity::class.java), false, "right")

        } else if (sdp.beforeViewName.contains("activity.TopActivity")) {

            // 追加アップデートActivityへ遷移

            presentNextActivity(
                    this,
                    Intent(this, AdditionalUpdateActivity::class.java),
                    false, "right")

        } else {
            // それ以外は画面を閉じる
            finish()
        }

    }
}
