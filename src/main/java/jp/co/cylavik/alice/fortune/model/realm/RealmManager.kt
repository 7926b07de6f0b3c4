/*
 * Wraps one Realm instance from the default configuration behind typed reads and saves for
 * profiles, contents info, pre-results, result sub menus and images, icon ads, the selected menu
 * and the appraisal history. Most saves go through replace, which deletes the matching stored rows
 * and copies the new list in within one transaction, so each of those kinds keeps only the latest
 * set. Profiles and appraisal history entries are appended instead. Reads return live results or
 * managed objects bound to this instance, and a few fall back to new unsaved defaults when nothing
 * matches.
 */
package jp.co.cylavik.alice.fortune.model.realm

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

/**
 * Reads and writes the app's stored data.
 */
class RealmManager {

    /**
     * Realm instances are bound to the thread that opened them, so every query and transaction
     * here must run on the thread that built this manager.
     */
    private val realm = Realm.getDefaultInstance()

    /**
     * Live results in Realm's query order; getLastProfile and saveProfile both take the last
     * element of this list.
     */
    fun getProfile(): RealmResults<ProfileParams> = realm.where(ProfileParams::class.java).findAll()

    /**
     * Null when no stored profile has that id.
     */
    fun getProfile(id: Int): ProfileParams? = realm.where(ProfileParams::class.java).equalTo("id", id).findFirst()

    // An empty profile when none is registered
    fun getLastProfile(): ProfileParams = getProfile().lastOrNull() ?: ProfileParams()

    // The saved profile gets the next id and becomes the last profile
    fun saveProfile(profileParams: ProfileParams) {
        // The next id is read inside the transaction from the current last profile: with no
        // profiles it is 0 + 1 = 1, and after a last profile with id 4 the new one gets 5.
        realm.executeTransaction {
            profileParams.id = (getProfile().lastOrNull()?.id ?: 0) + 1
            // The id is also set on the passed object itself, so the caller can read it after the
            // save.
            it.copyToRealm(profileParams)
        }
    }

    fun getContentsInfo(): RealmResults<ContentsInfoParams> = realm.where(ContentsInfoParams::class.java).findAll()

    // An empty one when the item is unknown
    fun getContentsInfo(appCode: String, itemcd: String): ContentsInfoParams =
            realm.where(ContentsInfoParams::class.java).equalTo("appCode", appCode).equalTo("itemcd", itemcd).findFirst()
                    ?: ContentsInfoParams()

    /**
     * Every stored contents info row is dropped, whatever its appCode, before the new list is
     * copied in.
     */
    fun saveContentsInfo(contentsInfoDatas: List<ContentsInfoParams>) =
            replace(realm.where(ContentsInfoParams::class.java).findAll(), contentsInfoDatas)

    fun getPreResult(itemcd: String): RealmResults<PreResultParams> =
            realm.where(PreResultParams::class.java).equalTo("itemcd", itemcd).findAll()

    /**
     * Only rows of this itemcd are replaced; pre-results of other items stay stored.
     */
    fun savePreResult(itemcd: String, preResultDatas: List<PreResultParams>) =
            replace(getPreResult(itemcd), preResultDatas)

    fun getResultSubMenu(itemcd: String): RealmResults<ResultSubMenuParams> =
            realm.where(ResultSubMenuParams::class.java).equalTo("itemcd", itemcd).findAll()

    fun getResultImage(itemcd: String): RealmResults<ResultImageParams> =
            realm.where(ResultImageParams::class.java).equalTo("itemcd", itemcd).findAll()

    fun saveResult(itemcd: String, resultSubMenuDatas: List<ResultSubMenuParams>, resultImageDatas: List<ResultImageParams>) {
        // Sub menus and images are replaced in two separate transactions, so an exception in the
        // second leaves the new sub menus stored next to the old images.
        replace(getResultSubMenu(itemcd), resultSubMenuDatas)
        replace(getResultImage(itemcd), resultImageDatas)
    }

    fun getIconAd(): RealmResults<IconAdParams> = realm.where(IconAdParams::class.java).findAll()

    fun saveIconAd(iconAdDatas: List<IconAdParams>) = replace(getIconAd(), iconAdDatas)

    /**
     * saveSelectedData keeps at most one row; with none stored, a new unmanaged object with the
     * default index -1 is returned.
     */
    fun getSelectedData(): SelectedDataParams =
            realm.where(SelectedDataParams::class.java).findFirst() ?: SelectedDataParams()

    fun saveSelectedData(appCode: String, itemcd: String, beforeViewName: String, selectedAppraisalHistoryIndexNumber: Int) {
        val selectedDataParams = SelectedDataParams()
        selectedDataParams.appCode = appCode
        selectedDataParams.itemcd = itemcd
        selectedDataParams.beforeViewName = beforeViewName
        selectedDataParams.selectedAppraisalHistoryIndexNumber = selectedAppraisalHistoryIndexNumber
        // Deleting every selected row first leaves exactly one, so findFirst in getSelectedData
        // reads this save.
        replace(realm.where(SelectedDataParams::class.java).findAll(), listOf(selectedDataParams))
    }

    /**
     * Indexes the whole history in query order; an index outside 0 until size throws instead of
     * returning null.
     */
    fun getAppraisalHistory(index: Int): AppraisalHistoryParams =
            realm.where(AppraisalHistoryParams::class.java).findAll()[index]

    /**
     * True when at least one entry matches all three of appCode, itemcd and profileId.
     */
    fun getAppraisalHistoryFound(appCode: String, itemcd: String, profileId: Int) =
            realm.where(AppraisalHistoryParams::class.java).equalTo("appCode", appCode)
                    .equalTo("itemcd", itemcd).equalTo("profileId", profileId).findFirst() != null

    fun saveAppraisalHistory(appCode: String, itemcd: String, profileId: Int) {
        val appraisalHistoryParams = AppraisalHistoryParams()
        appraisalHistoryParams.appCode = appCode
        appraisalHistoryParams.itemcd = itemcd
        appraisalHistoryParams.profileId = profileId
        // Appends without looking for a match, so saving the same triple twice stores two entries
        // and getAppraisalHistoryFound still answers true.
        realm.executeTransaction { it.copyToRealm(appraisalHistoryParams) }
    }

    // The old entries give way to the new ones in one transaction
    private fun <E : RealmObject> replace(oldDatas: RealmResults<E>, newDatas: List<E>) {
        // Delete and copy share one transaction, so readers never see old and new rows mixed, and
        // an exception while copying cancels the delete as well; oldDatas must come from this same
        // realm.
        realm.executeTransaction {
            oldDatas.deleteAllFromRealm()
            newDatas.forEach { realmObject -> it.copyToRealm(realmObject) }
        }
    }
}
