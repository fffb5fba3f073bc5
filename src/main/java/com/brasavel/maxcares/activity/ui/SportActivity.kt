/*
 * Shows a paged list of sport sessions for the bound device marked as lit, grouped under date
 * header rows and filterable by sport type through a drop-down menu. initView wires the list, menu
 * and refresh controls, picks the device from the database and calls getSportList, which asks the
 * presenter for one page; the presenter answers through getSportModelListSuccessful or
 * getSportModelListFailure. A successful first page shows server records and sets isServiceData,
 * while a failed first page shows rows read from the local database instead. Both sources pass
 * through getDateSort, which orders sessions newest first and inserts a header row of type 1
 * before each date's first session.
 */
package com.brasavel.maxcares.activity.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.adapter.SportAdapter
import com.brasavel.maxcares.activity.contract.SportModelContract
import com.brasavel.maxcares.activity.entity.GetSportModelListData
import com.brasavel.maxcares.activity.entity.GetSportModelRecord
import com.brasavel.maxcares.activity.entity.SportInfo
import com.brasavel.maxcares.activity.listener.DownPullRefreshListener
import com.brasavel.maxcares.activity.presenter.SportModelPresenter
import com.brasavel.maxcares.activity.request.GetSportModelListRequest
import com.brasavel.maxcares.activity.widget.SportDownMenuPop
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.database.util.DataBaseUtils
import com.valrono.commonlib.util.DateUtils
import com.valrono.commonlib.util.DensityUtils
import com.valrono.commonlib.util.ListUtil
import com.valrono.commonlib.util.ToastUtil
import kotlinx.android.synthetic.main.act_sport.*

/**
 * Sport information page
 */
class SportActivity : BaseActivity(), SportModelContract.View, DownPullRefreshListener {
    /**
     * Presenter
     */
    override fun getPresenter(): SportModelPresenter {
        // Builds a new presenter and attaches this activity as its view before returning it.
        return SportModelPresenter(this).apply {
            attach(this@SportActivity)
        }
    }

    /**
     * Sport adapter
     */
    private lateinit var sportAdapter: SportAdapter
    /**
     * Drop-down menu
     */
    private lateinit var sportDownMenuPop: SportDownMenuPop
    /**
     * Sport type
     */
    private var sportTypeArray: Array<String>? = null
    /**
     * Offset
     */
    private var offset = 0
    /**
     * Whether the list shows data returned by the service
     */
    private var isServiceData = false
    /**
     * Database tools
     */
    private var dateBaseUtils: DataBaseUtils = DataBaseUtils.getInstance()
    /**
     * Page
     */
    private var currentPage = 1
    /**
     * Every page size
     */
    private var size = 15
    /**
     * Sport type filter
     */
    private var sportType = ""
    /**
     * Device MAC
     */
    private var macAddress = ""
    /**
     * Device Name
     */
    private var deviceName = ""
    /**
     * Device ID
     */
    private var deviceId = ""

    override fun getLayoutId(): Int {
        return R.layout.act_sport
    }

    override fun initData() {

    }

    override fun initView() {
        refresh_header.setDownPullRefreshListener(this)
        load_more_footer.setDownPullRefreshListener(this)
        refresh_header.setRefreshText(getResourcesString(R.string.refresh_pull), getResourcesString(R.string.refresh_refreshing), getResourcesString(R.string.refresh_complete))
        // Kept so a menu choice can be turned back into its position in the same string array.
        sportTypeArray = resources.getStringArray(R.array.sport_type_list)
        sport_rv.layoutManager = LinearLayoutManager(this)
        sportAdapter = SportAdapter(this, ArrayList())
        sport_rv.addItemDecoration(SpacesItemDecoration(sportAdapter, this))
        sport_rv.adapter = sportAdapter
        //Set item click event
        sportAdapter.setOnItemClickListener { _, _, position ->
            if ((sportAdapter.data[position] as SportInfo).type == 1) {
                return@setOnItemClickListener
            }
            val ti = Intent(this, SportDetailActivity::class.java)
            val tb = Bundle()
            tb.putString("mac_address", macAddress)
            tb.putString("date", (sportAdapter.data[position] as SportInfo).date)
            tb.putString("sport_time", (sportAdapter.data[position] as SportInfo).startTime)
            // Only server rows get an id when converted, so the detail id is passed only while the
            // list shows server data.
            if (isServiceData) {
                tb.putString("sport_detail_id", (sportAdapter.data[position] as SportInfo).id)
            }
            ti.putExtras(tb)
            startActivity(ti)
        }
        // The popup takes its own list built from the same string array that sportTypeArray holds.
        val sportTypeList: MutableList<String> = ArrayList()
        val sportTypes = resources.getStringArray(R.array.sport_type_list)
        for (sportType in sportTypes) {
            sportTypeList.add(sportType)
        }
        sportDownMenuPop = SportDownMenuPop(this, sportTypeList)
        sportDownMenuPop.setTextView(title_tv)
        sportDownMenuPop.setDropMenuListener(object : SportDownMenuPop.DropMenuListener{
            override fun chooseItem(content: String) {
                // The type code sent to the server is the 1-based position of the chosen text, so
                // picking the third entry sends "3". Paging restarts at page 1 so the result
                // replaces the list. If the text matches no entry, nothing is requested.
                sportTypeArray!!.let {
                    for (i in it.indices){
                        val occupation = it[i]
                        if (occupation == content){
                            currentPage = 1
                            sportType = (i + 1).toString()
                            getSportList()
                            break
                        }
                    }
                }
            }
        })
        // Every lit device overwrites the previous values, so the last lit device in the list is
        // the one used. macAddress takes that device's deviceName, and this value keys the
        // database query and is passed to the detail screen.
        val bindDeviceList = dateBaseUtils.bindDeviceList
        if (ListUtil.isNoEmpty(bindDeviceList)) {
            for (deviceInfo in bindDeviceList) {
                if (deviceInfo.isLight) {
                    macAddress = deviceInfo.deviceName
                    deviceId = deviceInfo.deviceId
                }
            }
        }
        // The first request goes out with an empty sportType, page 1 and page size 15.
        getSportList()
    }

    override fun initParmas(bundle: Bundle?) {

    }

    /**
     * Data acquisition
     */
    private fun getSportList() {
        val sportModelListRequest = GetSportModelListRequest()
        sportModelListRequest.size = size
        sportModelListRequest.current = currentPage
        sportModelListRequest.sportType = sportType
        presenter!!.getSportModelList(deviceId, sportModelListRequest)
    }

    /**
     * Drop-down refresh
     */
    override fun refresh() {
        currentPage = 1
        getSportList()
    }

    /**
     * Pull up to load more
     */
    override fun loadMore() {
        // In local mode the request goes out for page 1 again, so the response is handled as a
        // first page.
        currentPage++
        if (!isServiceData){
            currentPage = 1
        }
        getSportList()
    }

    override fun getSportModelListSuccessful(getSportModelListData: GetSportModelListData?) {
        // A null result leaves the list unchanged. On page 1, dataBaseData is also refilled with
        // the first size local rows, but they are not displayed here.
        setData(getSportModelListData)
        if (currentPage == 1){
            offset = 0
            getDataBaseData(offset, size)
        }
    }

    override fun getSportModelListFailure(msg: String) {
        //When the service returns the wrong information, use local data
        if (currentPage == 1){
            offset = 0
            getDataBaseData(offset, size)
            setData()
        }else{
            // In local mode a later page moves the database offset forward by 10 and appends. For
            // example, offset 10 with size 15 reads up to 15 rows starting at the eleventh.
            if (!isServiceData){
                offset += 10
                getDataBaseData(offset, size)
                setData()
            }else{
                // In server mode the page number is rolled back so the next load-more asks for the
                // same page again.
                currentPage--
            }
        }
    }

    /**
     * Set data
     */
    private fun setData(getSportModelListData: GetSportModelListData?){
        getSportModelListData?.let {
            val records = getSportModelListData.records
            // Only a non-empty first page switches the screen to server mode. An empty first page
            // shows the empty text and leaves isServiceData as it was.
            if (currentPage == 1){
                if (ListUtil.isNoEmpty(records)){
                    isServiceData = true
                    sport_rv.visibility = View.VISIBLE
                    empty_data_tv.visibility = View.GONE
                    val sportList = sportModelRecordToSportInfo(records)
                    if (ListUtil.isNoEmpty(sportList)){
                        sportAdapter.setList(getDateSort(sportList))
                    }
                }else{
                    sport_rv.visibility = View.GONE
                    empty_data_tv.visibility = View.VISIBLE
                }
            }else{
                // Each later page is sorted and given headers on its own, so a date whose sessions
                // fall on two pages gets a header on each page.
                if (ListUtil.isNoEmpty(records)){
                    val sportList = sportModelRecordToSportInfo(records)
                    if (ListUtil.isNoEmpty(sportList)){
                        sportAdapter.addData(getDateSort(sportList))
                        sportAdapter.notifyDataSetChanged()
                    }
                }else{
                    ToastUtil.showShortToast(R.string.refresh_nomore)
                }
            }
        }
    }

    /**
     * Convert the data returned by the service to the required data
     */
    private fun sportModelRecordToSportInfo(getSportModelRecordList: MutableList<GetSportModelRecord>):MutableList<SportInfo>{
        val sportInfoList: MutableList<SportInfo> = ArrayList()
        for (getSportModelRecord in getSportModelRecordList){
            val sportInfo = SportInfo()
            sportInfo.id = getSportModelRecord.id
            sportInfo.date = getSportModelRecord.date
            sportInfo.startTime = getSportModelRecord.startTime
            // The start time is parsed to a number so server and local rows sort the same way.
            sportInfo.startTimeLong = DateUtils.convertTimeToLong(getSportModelRecord.startTime, DateUtils.formaterYMDHMS)
            // Distance is scaled down by 1000, so a totalDistance of 2500 becomes 2.5.
            sportInfo.distance = getSportModelRecord.totalDistance / 1000.0
            sportInfo.sportTime = getSportModelRecord.totalTime
            sportInfo.sportType = getSportModelRecord.sportType
            sportInfoList.add(sportInfo)
        }
        return sportInfoList
    }

    /**
     * Get data from database
     */
    private fun getDataBaseData(offset: Int, size: Int) {
        //Get the activity information of the device from the database
        val sportModelInfoList = dateBaseUtils.getSportModelInfoListLimit(macAddress, offset, size)!!
        // Page 1 starts the local list afresh. Later pages add to the rows already held in
        // dataBaseData.
        if (currentPage == 1){
            dataBaseData.clear()
        }
        val dateList: MutableList<String> = ArrayList()
        if (ListUtil.isNoEmpty(sportModelInfoList)) {
            for (sportModelInfo in sportModelInfoList) {
                val sportModelHeadData = sportModelInfo.sportModelHeadData
                val sportInfo = SportInfo()
                sportInfo.date = sportModelInfo.date
                dateList.add(sportModelInfo.date)
                sportInfo.startTime = sportModelHeadData!!.startTime.dateAndClockForSleepSecond
                // The head data's start time is parsed with the same format as server records, so
                // both sources sort alike.
                sportInfo.startTimeLong = DateUtils.convertTimeToLong(sportModelHeadData.startTime.dateAndClockForSleepSecond, DateUtils.formaterYMDHMS)
                sportInfo.distance = sportModelHeadData.distance
                sportInfo.sportTime = sportModelHeadData.sportTime
                sportInfo.sportType = sportModelHeadData.sportType
                // Local rows keep their per-item data but get no id, which is why the detail
                // screen is given no detail id for them.
                sportInfo.sportModelItemData = sportModelInfo.sportModelItemData
                dataBaseData.add(sportInfo)
            }
        }
    }

    //Data in the database
    private var dataBaseData: MutableList<SportInfo> = ArrayList()

    // Shows the rows held in dataBaseData. A non-empty first page switches to local mode, while an
    // empty first page clears the list without changing which view is visible.
    private fun setData(){
        if (currentPage == 1){
            if (ListUtil.isNoEmpty(dataBaseData)) {
                isServiceData = false
                sport_rv.visibility = View.VISIBLE
                empty_data_tv.visibility = View.GONE
                sportAdapter.setList(getDateSort(dataBaseData))
            }else{
                sportAdapter.data.clear()
                sportAdapter.notifyDataSetChanged()
            }
        }else{
            if (ListUtil.isNoEmpty(dataBaseData)) {
                sportAdapter.addData(getDateSort(dataBaseData))
                sportAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Data sorting
     */
    private fun getDateSort(sportList: MutableList<SportInfo>): List<SportInfo> {
        // Example: sessions A (day1 08:00), B (day1 18:00) and C (day2 09:00) give the dates
        // [day1, day2]. Sorting then reversing gives C, B, A. Adding headers gives C, H1, B, A and
        // then H2, C, H1, B, A. The caller's list is sorted in place.
        val resultSportList: MutableList<SportInfo> = ArrayList()
        if (ListUtil.isNoEmpty(sportList)){
            //Collect the distinct dates
            val dateList: MutableList<String> = ArrayList()
            for (sportInfo in sportList) {
                dateList.add(sportInfo.date)
            }
            val resultDateList = removeRepeat(dateList)
            //Sort the data by start time
            sportList.sortBy {
                it.startTimeLong
            }
            //sortBy orders from small to large, the list shows from large to small, so reverse it
            for (i in (sportList.size - 1) downTo 0){
                resultSportList.add(sportList[i])
            }
            //Insert a date header before the first item of each date
            for (i in resultDateList.indices){
                // The header goes in front of the first session with that date, and the break
                // keeps it to one header per date. Indices are scanned again for each date because
                // every insert shifts the list.
                for (j in resultSportList.indices){
                    if (resultDateList[i] == resultSportList[j].date){
                        val sportInfo = SportInfo()
                        sportInfo.date = resultDateList[i]
                        sportInfo.type = 1
                        resultSportList.add(j, sportInfo)
                        break
                    }
                }
            }
        }
        return resultSportList
    }

    /**
     * Remove duplicates
     */
    private fun removeRepeat(dateList: MutableList<String>): List<String>{
        // Keeps the first occurrence of each date in input order. An empty list returns an empty
        // list.
        val resultDateList : MutableList<String> = ArrayList()
        for (i in dateList.indices){
            if (!resultDateList.contains(dateList[i])){
                resultDateList.add(dateList[i])
            }
        }
        return resultDateList
    }

    /**
     * Show or hide loading
     */
    override fun showLoading(show: Boolean, resId: Int) {
        // Passes the arguments on in the reverse order to the base class's showLoading.
        showLoading(resId, show)
    }

    // ButterKnife binds this handler to the back button and the sport type menu.
    @OnClick(R.id.back_lt, R.id.down_menu_lt)
    fun onClick(view: View) {
        when (view.id) {
            //Return
            R.id.back_lt -> finish()
            //Sport type menu
            R.id.down_menu_lt -> sportDownMenuPop.showAsDropDownPop(view)
        }
    }

    /**
     * Item interval
     */
    class SpacesItemDecoration(val sportAdapter: SportAdapter, val context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Spacing per row: a header at position 0 gets no top gap, other headers get 19dp,
         * sessions get 10dp, every row gets 18dp on both sides, and only the last row gets a 95dp
         * bottom gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            //Set item interval distance
            if ((sportAdapter.data[parent.getChildAdapterPosition(view)] as SportInfo).type == 1 && parent.getChildAdapterPosition(view) == 0){
                outRect.top = 0
            }else if ((sportAdapter.data[parent.getChildAdapterPosition(view)] as SportInfo).type == 1){
                outRect.top = DensityUtils.dip2px(context, 19f)
            }else{
                outRect.top = DensityUtils.dip2px(context, 10f)
            }
            outRect.left = DensityUtils.dip2px(context, 18f)
            outRect.right = DensityUtils.dip2px(context, 18f)
            if (parent.getChildAdapterPosition(view) == sportAdapter.data.size - 1){
                outRect.bottom = DensityUtils.dip2px(context, 95f)
            }else{
                outRect.bottom =  0
            }
        }
    }
}
