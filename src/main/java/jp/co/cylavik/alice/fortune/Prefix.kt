/*
 * Holds the app's fixed settings, message texts and URL builders as members of one companion
 * object, read as Prefix.name. The endpoint builders share one scheme: fortuneApiUrl() gives the
 * host, segment() gives the first path part, then come the app code, an optional item code and the
 * action name. fortuneApiUrl() chooses the host with the Boolean.then extension declared at the
 * bottom. A few members are var, so every reader in the process sees the last value written.
 */
package jp.co.cylavik.alice.fortune

import android.graphics.Point

/**
 * Declared abstract with no abstract members, so it cannot be instantiated and only its companion
 * members are used.
 */
abstract class Prefix {
    companion object {

        const val projectName = "AliceFortune"

        const val appName = "月の占い"

        const val appCode = "NKH"

        const val appType = 1

        const val fortuneApiAuthId = "YOUR_API_AUTH_ID"

        const val fortuneApiAuthPassword = "YOUR_API_AUTH_PASSWORD"

        const val developmentDomain = "api-test.company.example"

        const val productionDomain = "api.company.example"

        /**
         * Allowed as const because it only interpolates another const, giving
         * "問い合わせ：AliceFortune".
         */
        const val mailTitle = "問い合わせ：$projectName"

        const val monthlyContractPurchaseId = "jp.co.cylavik.alice.fortune.monthly"  // 商品ID

        const val onayamiAppCode = "NKN"

        const val externalAppCode = "gthiari"

        fun resultApiAuthId() = "YOUR_API_AUTH_ID"

        fun resultApiAuthPassword() = "YOUR_API_AUTH_PASSWORD"

        const val gcmSenderId = "YOUR_GCM_SENDER_ID"

        const val isReviewdMainMessage = "レビューのお願い"

        /**
         * Adjacent literals joined with + still form a compile-time constant, so const is legal
         * here.
         */
        const val isRecommendMessage = "いつもご利用誠にありがとうございます。" +
                "こちらの鑑定は「★５のレビュー」を頂くことで、無料開放される特別メニューとなっております。"

        const val preResultProfileNothingMainMessage = "プロフィールが登録されていません。"

        const val preResultProfileNothingSubMessage =
                "OKを押すとプロフィール登録画面へ移動します。"

        const val preResultProfileShortageMainMessage = "プロフィール情報が不足しています。"

        const val preResultProfileShortageSubMessage =
                "このメニューは二人用メニューです。自分と相手のプロフィールを入力してください。"+
                        "「OK」を押すとプロフィール登録画面へ移動します。"

        const val purchaseHeader = ""

        const val mailBody = "平素は月の占いをご愛顧いただき誠にありがとうございます。\n" +
                "以下お問い合わせ内容をご記述の上、送信ボタンを押していただけますようお願いいたします。\n\n" +
                "◆端末情報：<description>\n" +
                "◆メニュー名：\n" +
                "◆お名前：\n" +
                "◆お問い合わせ内容：\n\n\n"

        const val divinationIntroduction1 = "満ち欠けを繰り返す月のリズムは、私たちの生活に" +
                "大きな影響を及ぼしてきました。潮の満ち引きや、出産……自然界や人間界、" +
                "そのすべてにかかわってきているのです。\n\n本コンテンツでは西洋のリズム、" +
                "東洋のリズムそれぞれの月のリズムを見ることであなたの生活や体内のリズム、" +
                "考え方のリズムを見ていきます。西洋のリズムはよりスピリチュアルにあなたの" +
                "考え方や思考、想いに影響を与えます。また東洋のリズムは現実世界や自然界に" +
                "ダイレクトに影響を及ぼすでしょう。そのリズムを知り、あなたが「自分」や" +
                "「他人」を理解することで相手との違いや、性格の違い、相手の想いを理解できたり、" +
                "出会いの時期を正確にとらえることができるでしょう。\n" +
                "\n◆オリエンタルムーン\n" +
                "東洋の「月」の考え方を基に立ち上げられた月のリズムです。東洋の月のリズムは" +
                "自然界や社会、あなたの周囲の環境をわかりやすく表現してくれます。" +
                "\n\n◆ウェスタンムーン\n" +
                "西洋の「月」の考え方です。西洋の月はより、あなたのスピリチュアルに" +
                "関わります。あなたの考え方や思考、想いを制御するのがこのウェスタンムーンです。" +
                "西洋の月のリズムを知れば、好きな人の気持ちや、自分の感情がなぜそうなっているのかを" +
                "理解できるでしょう。\n\n◆ムーンタロット\n神秘的な月の力を封じ込めた月のタロットにて鑑定を" +
                "していきます。\n月は「想い」を届ける力を持っています。新月の願い事と言いますが、" +
                "人々は古来から、月に祈りをすることで、その想いを叶えてきたのです。" +
                "あなたが想いを叶えられるように\u2026\u2026タロットに託していきましょう。"
        const val divinationIntroduction2 = ""
        const val divinationIntroduction3 = ""

        const val fortuneTellerText1 = "大学卒業後、営業や事務の仕事を数年経験した後、水商売の世界へ。\n" +
                                "様々な出会いを通して、人の深い悩みや欲望、隠れた本質など、自分を知ることで解決へ繋げていくことが" +
                                "できるのではないか、という考えにたどり着き占いを職とすることを選ぶ。\n" +
                                "\n水商売で働きながら、独学と占いの学校に通い、技術を身につけ占いとカウンセリングをスタート。\n" +
                                "水商売をあがった後、某有名占い館で5年ほど鑑定し、今に至ります。\n" +
                                "\nこれまで鑑定した人数は3万人ほど。\n" +
                                "得意な内容は恋愛と仕事。" +
                                "\n年齢や性別問わず、柔軟に相談にのっていくカジュアルな会話スタイル。\n" +
                                "お喋りしたくてちょっと寄ってみた、という" +
                                "お客様も多いです。\n" +
                                "\n占術はタロットや宿曜占星術を使って、\n" +
                                "相性や人生の流れ、気持ちや性格を視ていきます。"

        const val fortuneTellerText2 = "恋愛、結婚、家族、友達、仕事、人間関係、お金、性…" +
                "…人によって悩みは千差万別です。\n" +
                "一緒に特別な時間を過ごすパートナーを見極めたい、\n" +
                "相性を確かめたい、\n" +
                "自分だけのオリジナルな人生を歩み続けたい、\n" +
                "固定概念にとらわれたくない、\n" +
                "責任をもちつつ自分らしく生きたい……\n" +
                "閉じられた心の奥の声と素直に向き合えるように\n" +
                "じっくりお客様のご相談、お話を聞きながら鑑定していきます。\n" +
                "人には話しにくい、秘密にしてるような内容も気軽にご相談くださいね。"

        /**
         * listOf gives a read-only list, unlike the arrayListOf lists further down.
         */
        val seeThroughRecommendItemcd = listOf("free023", "free024", "free025")

        // タロットでおすすめ表示されるメニューの項目コード
        val tarotRecommendItemcds = listOf("free020", "free021", "free022")

        fun contentsInfoUrl(appCode: String) = "${fortuneApiUrl()}/${segment()}/$appCode/contents_info"

        /**
         * The item code sits between the app code and the action, so preResultUrl("NKH",
         * dailyFortuneItemcd) ends in "/getsugaku/NKH/free001/preresult".
         */
        fun preResultUrl(appCode: String, itemcd: String) = "${fortuneApiUrl()}/${segment()}/$appCode/$itemcd/preresult"

        fun lastUpdateUrl(appCode: String) = "${fortuneApiUrl()}/${segment()}/$appCode/last_update"

        fun resultUrl(appCode: String, itemcd: String) = "${fortuneApiUrl()}/${segment()}/$appCode/$itemcd/result"

        fun segment() = "getsugaku"

        const val basicFortuneItemcd1 = "free002"

        const val basicFortuneItemcd2 = "free003"

        const val dailyFortuneItemcd = "free001"

        /**
         * Holds the same code as dailyFortuneItemcd, so both names send the same item code to the
         * API.
         */
        const val slideDailyFortuneItemcd = "free001"

        /**
         * Starts empty and is shared mutable state: a write from any caller replaces the value for
         * every later reader.
         */
        var appraisalBirthdayValue = ""

        const val forDebug = false

        const val skipReleasedCheck = false

        const val skipPurchase = false

        const val skipMonthlyContractStatusCheck = false

        /**
         * Point() starts at 0,0. Any reader that runs before a size is assigned gets zero width
         * and height.
         */
        var displaySize = Point()

        const val lineDefaultDisplayWidth = 568

        /**
         * The private setter limits writes to code inside Prefix. Nothing here assigns it, so
         * every read gives 8.
         */
        var inputEditTextLength = 8
            private set

        const val partlyMaxIndexNumber = 3

        /**
         * Repeats the package name as a literal. Changing packageName does not update this URL, so
         * the two must be kept in step by hand.
         */
        const val appManagerDataUrl = "https://app.company.example/AppManager/apps/show?packagename=jp.co.cylavik.alice.fortune"

        const val iconAdDataUrl = "https://app.company.example/AppManager/apps/sort/recent?os=android&num=15"

        /**
         * Both partner URLs end in "?", so a caller appends the query pairs directly without
         * adding a separator.
         */
        const val concourseResultApiUrl = "https://partner.example/api/gthiari/Fortune.php?"

        const val concourseResultSubMenuApiUrl = "https://partner.example/api/gthiari/Fortune.SubMenu.php?"

        const val connectionErrorMainMessage = "サーバーとの通信に失敗しました。"

        const val connectionErrorSubMessage = "通信環境をお確かめ下さい。"

        const val packageName = "jp.co.cylavik.alice.fortune"

        const val gcmAddTermUrl = "https://app.company.example/GCMServer/register"

        const val inquiryAddress = "info@company.example"

        /**
         * A val holding an ArrayList: the reference is fixed, but any caller can add or remove
         * keys. There are six keys, three for the user and the same three with the target prefix.
         */
        val useProfiles = arrayListOf("fullName", "birthday", "gender", "targetFullName", "targetBirthday", "targetGender")

        /**
         * Its single entry also appears in menuCategories, so the same string matches in both
         * lists.
         */
        val hasProblemAppleReviewCategory = arrayListOf("官能")

        val menuCategories = arrayListOf(
                "完全無料", "特別パック", "年運", "人生", "出会い", "恋愛",
                "不倫", "復縁", "結婚", "仕事", "あの人の気持ち", "片想い",
                "2人の宿縁", "官能", "恋の行方", "苦しい恋", "復活愛", "特別価格あの人の気持ち"
        )

        const val fortuneAppNaviUrl = "https://app.company.example/osusume/osusumes"

        fun sendPurchaseDataUrl() = "https://api-test.company.example/gazer/purchase?"

        fun iconAdImageUrl(projectName: String) = "https://img.company.example/dev/app/images/Icon@2x-$projectName.png"

        /**
         * The number is pasted straight into the file name, so 3 gives ".../ad3.html" and -1 gives
         * ".../ad-1.html".
         */
        fun advertisingUrl(adNumber: Int) = "https://www.company.example/dev/ad_android/AliceFortune/ad$adNumber.html"

        /**
         * As in fortuneApiUrl(), `then` on a literal false gives null, so isTest is always "false".
         */
        fun newAppInfoGeneratorUrl() = "https://app.company.example/NewAppInfoGenerator/json/show" +
                "?flag[isAndroid]=true&flag[isTest]=${false.then("true") ?: "false"}"

        /**
         * gifMenuFirstText, gifMenuSecondText and gifMenuItemcd each hold four entries. Code that
         * reads them with one shared index needs all three to stay the same length.
         */
        val gifMenuFirstText = listOf(
                "あの人の気持ちが分からず苦しい夜。\nもう、あなたが悲しむ必要はありませんよ。",
                "この恋を進展させるためには\nあの人のことだけではなく\n2人の愛の結びつきを知ることも大切です。",
                "あなたの生命を司る生まれ月から\nこれからの愛運命について見えました。",
                "あの人を想えば想うほど苦しい……\nこの気持ちどうしたらいいの……"
        )

        val gifMenuSecondText = listOf(
                "今、月の満ち欠けよりあの人の心の声を届けます。\nあなたに「XXXX」と言う想いを告げています。",
                "2人を結び付ける宿縁や、これから先に起こる未来…\n知る覚悟が出来ましたら一緒に視ていきましょう。",
                "将来あなたと結婚する異性とはどのような方なのか。その詳細を知り、幸せを掴み取ってください。",
                "その苦しい恋から抜け出すために、\nこの恋を成就させましょう。"
        )

        val gifMenuItemcd = listOf("love003", "love021", "marriage003", "love027")

        fun fortuneApiUrl(): String {
            return "https://${false.then(developmentDomain) ?: productionDomain}"
        }

        // 条件が真のときだけ値を返し、偽なら null
        fun <T> Boolean.then(other: T) = if (this) other else null
    }
}
