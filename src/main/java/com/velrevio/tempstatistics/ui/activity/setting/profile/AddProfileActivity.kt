/*
 * Lets the user create a new profile or edit a stored one: its name, gender, birthday, age group,
 * normal temperature range, note and photo. initData reads the "Z_PK" extra to choose add or edit
 * mode and gets the view model and settings. initView uses addFlag and profileViewModel, so
 * initData must run first. In edit mode the stored profile arrives through the profile observer,
 * which fills the form through initProfile. Temperatures are held and shown in the unit from
 * ztbSetting.zunitc and picked on wheels built by initTempLoopView. Save copies the form into
 * ztbProfile and inserts or updates it through the view model, while savePhoto commits or discards
 * the photo files that CameraUtils holds as pending.
 */
package com.velrevio.tempstatistics.ui.activity.setting.profile

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.TempCtoTempF
import com.velrevio.tempstatistics.base.TempFtoTempC
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.toYearDay
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DateLoopView
import com.velrevio.tempstatistics.utils.customview.DialogUtils
import com.velrevio.tempstatistics.utils.fileutil.CameraUtils
import com.velrevio.tempstatistics.utils.keyboardutil.KeyboardUtil
import com.velrevio.tempstatistics.viewmodel.ProfileViewModel
import com.weigan.loopview.OnItemSelectedListener

import kotlinx.android.synthetic.main.activity_addprofile.*

import java.io.File
import java.util.Calendar

class AddProfileActivity : TempStatisticsBaseActivity(){
    lateinit var profileViewModel:ProfileViewModel
    /**
     * Primary key of the profile being edited, read from the "Z_PK" extra; 0 selects add mode.
     */
    var zPk = 0
    var addFlag = true//true = add ;false = edit
    var gender:Int = 0//0=male 1=female
    var ageGroup:Int = 0//0=children 1=adults 2=elderly

    var tempUnit = "℃"
    /**
     * Birthday in epoch milliseconds. It is stored in zattribute as whole seconds and converted
     * back when loading.
     */
    var birthdayDate :Long = 0
    /**
     * Both temperatures are held in the unit currently set in ztbSetting, not in the profile's
     * stored unit.
     */
    var maxTemp:Float = 0f
    var loopTempType = -1//0 = max 1=min
    var minTemp:Float = 0f
    /**
     * In add mode initProfile creates it; in edit mode the profile observer assigns it once the
     * query returns.
     */
    lateinit var ztbProfile: ZTB_PROFILE
    /**
     * True while the avatar shows a real photo file rather than a default drawable. It picks the
     * edit or add photo dialog, and it stops gender changes from swapping the placeholder.
     */
    var photoFlag = false
    lateinit var ztbSetting:ZTB_SETTING

    lateinit var addPhotoDialog : DialogUtils.AddPhotoDialog
    lateinit var editPhotoDialog : DialogUtils.EditPhotoDialog
    lateinit var cameraUtils:CameraUtils

    override fun initLayout(): Int {
        return R.layout.activity_addprofile
    }

    override fun initView() {
        setSoftInput(llayout_root)

        initTitle()
        initPhotoDialog()
        initDateLoopView()
        editTextList = arrayListOf(et_addprofile_name)
        // Add mode fills the form at once, while edit mode waits for queryZTB_PROFILE to deliver
        // the row to the observer set up in initData.
        if (addFlag){
            initProfile()
        }else{
            profileViewModel.queryZTB_PROFILE(zPk)
        }

    }

    override fun initData() {
        // Default birthday is the current moment moved back five years, so a run in year Y starts
        // the picker in Y-5.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)-5)
        birthdayDate = calendar.timeInMillis
        val extras = intent.extras
        // With no extras the !! throws, the catch sets 0, and the screen opens in add mode.
        try {
            zPk = extras?.getInt("Z_PK", 0)!!
        }catch (e :Exception){
            zPk = 0
        }
        if (zPk!=0){
            addFlag = false
        }else{
            addFlag = true
        }

        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        ztbSetting  = profileViewModel.getZTB_SETTING()
        // Each emitted profile replaces ztbProfile and refills the whole form.
        profileViewModel.profile.observe(this, Observer {
            ztbProfile = it
            initProfile()
        })
    }

    private fun initPhotoDialog() {
        cameraUtils = CameraUtils(this, File("/data/data/com.velrevio.tempstatistics/dbfile"))
        addPhotoDialog = DialogUtils().getAddPhotoDialog(this)
        addPhotoDialog.dialog.setCanceledOnTouchOutside(true)
        // The two add-dialog labels are set so that each text matches the handler below it:
        // takePhotoTv chooses from the gallery and selectPhotoTv opens the camera.
        addPhotoDialog.takePhotoTv.text = getString(R.string.ChoosePhoto)
        addPhotoDialog.selectPhotoTv.text = getString(R.string.TakePhoto)
        addPhotoDialog.takePhotoTv.setOnClickListener {
            cameraUtils.choosePhoto()
            addPhotoDialog.disMiss()
        }
        addPhotoDialog.selectPhotoTv.setOnClickListener {
            cameraUtils.takePhoto()
            addPhotoDialog.disMiss()
        }

        editPhotoDialog = DialogUtils().getEditPhotoDialog(this)
        editPhotoDialog.dialog.setCanceledOnTouchOutside(true)
        editPhotoDialog.takePhotoTv.setOnClickListener {
            cameraUtils.takePhoto()
            editPhotoDialog.disMiss()
        }
        editPhotoDialog.selectPhotoTv.setOnClickListener {
            cameraUtils.choosePhoto()
            editPhotoDialog.disMiss()
        }
        // Clearing photoFlag here is what makes savePhoto delete the stored file and null
        // zphotoimage on the next edit-mode save.
        editPhotoDialog.deletePhotoTv.setOnClickListener {
            photoFlag = false
            iv_addprofile_profile.setImageDrawable(getDrawable(if (gender == 1) R.drawable.icon_add_profile_default_female2x else R.drawable.icon_add_profile_default_male2x))
            cameraUtils.deletePhoto()
            editPhotoDialog.disMiss()
        }
        editPhotoDialog.viewPhotoTv.visibility = View.GONE
    }

    private fun initProfile() {
        // zunitc 0 means Celsius, and any other value means Fahrenheit, matching the branches in
        // initTemp and initTempLoopView.
        tempUnit = if (ztbSetting.zunitc == 0){
            "℃"
        }else {
            "℉"
        }
        if (addFlag){
            ztbProfile = ZTB_PROFILE()
            initTemp()
        }else {
            gender = ztbProfile.zgender!!
            // zattribute holds seconds as text. Parsing through Double accepts a fractional value,
            // then toLong truncates it and *1000 gives milliseconds, so "1600000000.7" becomes
            // 1600000000000.
            birthdayDate =ztbProfile.zattribute!!.toDouble().toLong()*1000

            // ztempunit records the unit the temperatures were saved in. When it differs from the
            // current setting, both values are converted so the form always shows the current
            // unit.
            if (ztbSetting.zunitc==ztbProfile.ztempunit!!.toInt()){
                maxTemp = ztbProfile.zmaxtemp!!
                minTemp = ztbProfile.zmintemp!!
            }else{
                if (ztbSetting.zunitc == 0){
                    maxTemp = TempFtoTempC(ztbProfile.zmaxtemp!!)
                    minTemp = TempFtoTempC(ztbProfile.zmintemp!!)
                }else{
                    maxTemp = TempCtoTempF(ztbProfile.zmaxtemp!!)
                    minTemp = TempCtoTempF(ztbProfile.zmintemp!!)
                }
            }
            et_addprofile_name.setText(ztbProfile.zprofilename!!)
            // Gender 0 is not applied here, so a male profile keeps the icons the layout starts
            // with.
            if (gender == 1){
                setProfileGender(1)
            }
            try {
                // ZATTRIBUTE1 holds the age group as text. resetTemp=false keeps the loaded
                // temperatures instead of the defaults. Group 0, or text that does not parse,
                // leaves ageGroup at its initial 0.
                when(ztbProfile.getZATTRIBUTE1()!!.toInt()){
                    1->{
                        setProfileAgeGroup(1,false)
                    }
                    2->{
                        setProfileAgeGroup(2,false)
                    }
                }
            }catch (e:Exception){}
            tv_addprofile_maxtemp.text = "$maxTemp $tempUnit"
            tv_addprofile_mintemp.text = "$minTemp $tempUnit"

            try {
                tv_addprofile_note.text = ztbProfile.zaddnote
            }catch (e:Exception){}
            // Names starting with default_profile_male or default_profile_female map to bundled
            // drawables. Any other name is a photo file read with a ".p" suffix, and only that
            // case sets photoFlag.
            if (ztbProfile.zphotoimage != null){
                if (ztbProfile.zphotoimage!!.startsWith("default_profile_male")){
                    iv_addprofile_profile.setImageDrawable(getDrawable(R.drawable.default_profile_male2x))
                }else if (ztbProfile.zphotoimage!!.startsWith("default_profile_female")){
                    iv_addprofile_profile.setImageDrawable(getDrawable(R.drawable.default_profile_female2x))
                }else{
                    photoFlag = true
                    iv_addprofile_profile.setImageBitmap(cameraUtils.getBitMap(ztbProfile.zphotoimage+".p"))
                }
            }
        }
        tv_addprofile_birthday.text = birthdayDate.toYearDay(this)
    }

    /**
     * Defaults are defined in Celsius and converted for a Fahrenheit setting. The maximum is 37.2
     * for every age group, and the minimum depends on ageGroup, for example 36.1 for adults.
     */
    private fun initTemp() {
        if (ztbSetting.zunitc == 0){
            maxTemp = 37.2F
            when(ageGroup){
                0 -> minTemp = 36.6F
                1 -> minTemp = 36.1F
                2 -> minTemp = 36.2F
            }
        }else{
            maxTemp = TempCtoTempF(37.2F)
            when(ageGroup){
                0 -> minTemp = TempCtoTempF(36.6F)
                1 -> minTemp = TempCtoTempF(36.1F)
                2 -> minTemp = TempCtoTempF(36.2F)
            }
        }
        tv_addprofile_maxtemp.text = "$maxTemp $tempUnit"
        tv_addprofile_mintemp.text = "$minTemp $tempUnit"
    }

    private fun initDateLoopView() {
        dlpv_addprofile_date.initLoopView(SystemUtil.getSystemLocale(this),"年")
        // Each wheel change updates both the stored milliseconds and the birthday label.
        dlpv_addprofile_date.setTimeListener(object :DateLoopView.TimeChangeListener{
            override fun timeChange(time: Long) {
                birthdayDate = time
                tv_addprofile_birthday.text = time.toYearDay(this@AddProfileActivity)
            }
        })
    }

    private fun initTitle() {
        if (addFlag){
            titletoolbar_tv.text = getString(R.string.AddProfile)
        }else{
            titletoolbar_tv.text = getString(R.string.EditProfile)
        }
        titleleft_tv.text =
            getString(R.string.Cancel)
        titleleft_tv.setTextColor(Color.WHITE)
        titleright_tv.text =
            getString(R.string.Save)
        titleright_iv.visibility = View.GONE
        titleleft_iv.visibility = View.GONE

        // Cancel calls savePhoto with save=false, which only calls deletePhotos on pending photos
        // and leaves zphotoimage untouched.
        titleleft_llayout.setOnClickListener {
            savePhoto(false,ztbProfile.zphotoimage)
            finish()
        }
        titleright_llayout.setOnClickListener {
            saveData()
        }
    }

    /**
     * The photo is committed only once the checks have passed.
     */
    private fun saveData() {
        val name = et_addprofile_name.text.toString()
        if (name.isBlank()){
            showErrorDialog(getString(R.string.ProfileNamecannotbeempty))
            return
        }
        // The fields are copied before the range check below. If that check fails nothing is
        // persisted, and the next Save overwrites them again.
        ztbProfile.zprofilename = name
        ztbProfile.zgender = gender
        // Milliseconds become whole seconds as text, for example 1600000000123 becomes
        // "1600000000", the form initProfile parses back.
        ztbProfile.zattribute  = (birthdayDate/1000).toString()
        ztbProfile.zbirthday  =tv_addprofile_birthday.text.toString()
        ztbProfile.setZATTRIBUTE1(ageGroup.toString())
        ztbProfile.zmaxtemp  = maxTemp
        ztbProfile.zmintemp  = minTemp
        // Recording the unit lets initProfile convert the values if the setting changes later.
        ztbProfile.ztempunit = ztbSetting.zunitc.toString()
        if (maxTemp < minTemp){
            showErrorDialog(getString(R.string.MaxNormalTempCannotbeLessthanMinNormalTemp))
            return
        }
        savePhoto(true,ztbProfile.zphotoimage)
        if (addFlag){
            // A new profile is numbered one past the current maximum, so a maximum of 3 gives 4.
            ztbProfile.znumcount = profileViewModel.getMaxCount()+1
            ztbProfile.zcurrentflage = 0
            ztbProfile.zprofileflage = 0
            ztbProfile.ztempunit = ztbSetting.zunitc!!.toString()
            profileViewModel.insertZTB_PROFILE(ztbProfile)
            //ADS
            if (!SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", this) && !SystemUtil.getADFlag("subscription.com.links.temp.6month", this)){
                // Runs only when both SystemUtil.getADFlag checks return false; the stored count
                // is getProfileNum() minus one.
                spUtils.putValue("Reward_ProfileChances",getProfileNum()-1)
            }

            finish()
            downOut()
        }else{
            profileViewModel.updateZTB_PROFILE(ztbProfile)
            finish()
        }

    }

    /**
     * Commits or discards photos taken in this session. When saving, the newest photo name becomes
     * zphotoimage and is removed from the pending list. deletePhotos then clears what is left.
     * When editing, the old file is deleted if it is replaced, or if the photo was removed, in
     * which case zphotoimage is also cleared; a bundled default drawable name is kept.
     */
    private fun savePhoto(save: Boolean,photoName:String?) {
        if (addFlag){
            if (save){
                val newPhotoName = cameraUtils.getPhotoName()
                if (!newPhotoName.isBlank()){
                    ztbProfile.zphotoimage = cameraUtils.getPhotoName()
                    // Removing the kept name from the pending list stops the deletePhotos call
                    // below from deleting the file just assigned.
                    cameraUtils.removePhotoListName(cameraUtils.getPhotoName())
                }
                cameraUtils.deletePhotos()
            }else{
                cameraUtils.deletePhotos()
            }
        }else{
            if (save){
                val newPhotoName = cameraUtils.getPhotoName()
                if (!newPhotoName.isBlank()){
                    if (photoName!=null){
                        // The replaced photo's file is deleted before zphotoimage takes the new
                        // name.
                        cameraUtils.deletePhoto(photoName+".p")
                    }
                    ztbProfile.zphotoimage = cameraUtils.getPhotoName()
                    cameraUtils.removePhotoListName(cameraUtils.getPhotoName())
                }else{
                    // A bundled default drawable name is no photo file and stays as it is.
                    if (!photoFlag){
                        if (photoName != null && !photoName.startsWith("default_profile")){
                            cameraUtils.deletePhoto(photoName+".p")
                            ztbProfile.zphotoimage = null
                        }
                    }
                }
                cameraUtils.deletePhotos()
            }else{
                cameraUtils.deletePhotos()
            }
        }
    }

    override fun setOnClick() {
        // Hides the keyboard and both pickers before opening a photo dialog at the bottom; the
        // edit dialog, with its delete option, appears only when a photo is shown.
        iv_addprofile_profile.setOnClickListener {
            KeyboardUtil.hideInput(et_addprofile_name, this)
            dlpv_addprofile_date.visibility = View.GONE
            lpv_addprofile_temp.visibility = View.GONE
            if (photoFlag){
                SystemUtil.showDialog(editPhotoDialog.dialog,this,0.9,0,Gravity.BOTTOM)
            }else{
                SystemUtil.showDialog(addPhotoDialog.dialog,this,0.9,0,Gravity.BOTTOM)
            }
        }

        iv_addprofile_male.setOnClickListener {
            setProfileGender(0)
        }
        iv_addprofile_female.setOnClickListener {
            setProfileGender(1)
        }
        llayout_addprofile_birthday.setOnClickListener {
            KeyboardUtil.hideInput(et_addprofile_name, this)
            lpv_addprofile_temp.visibility = View.GONE
            // The date picker opens 200 ms later. windowChange hides the pickers while the
            // keyboard is showing, so this gives the keyboard time to close first. The picker is
            // positioned at birthdayDate only if it is currently hidden.
            mHandler.postDelayed(Runnable {
                if (dlpv_addprofile_date.visibility == View.GONE){
                    dlpv_addprofile_date.initLoopViewPosition(birthdayDate)
                    dlpv_addprofile_date.visibility = View.VISIBLE
                }
            },200)
        }
        tv_addprofile_children.setOnClickListener {
            setProfileAgeGroup(0)
        }
        tv_addprofile_adults.setOnClickListener {
            setProfileAgeGroup(1)
        }
        tv_addprofile_elder.setOnClickListener {
            setProfileAgeGroup(2)
        }
        // The temperature wheel is rebuilt only when switching its target to max; tapping max
        // again keeps the current wheel position.
        llayout_addprofile_max.setOnClickListener {
            dlpv_addprofile_date.visibility = View.GONE
            KeyboardUtil.hideInput(et_addprofile_name, this)
            if (lpv_addprofile_temp.visibility != View.VISIBLE){
                lpv_addprofile_temp.visibility = View.VISIBLE
            }
            if (loopTempType != 0){
                loopTempType = 0
                initTempLoopView()
            }
        }
        // Same as max, with loopTempType 1, so the wheels load and write minTemp.
        llayout_addprofile_min.setOnClickListener {
            dlpv_addprofile_date.visibility = View.GONE
            KeyboardUtil.hideInput(et_addprofile_name, this)
            if (lpv_addprofile_temp.visibility != View.VISIBLE){
                lpv_addprofile_temp.visibility = View.VISIBLE
            }
            if (loopTempType != 1){
                loopTempType = 1
                initTempLoopView()
            }
        }
        iv_temp_done.setOnClickListener {
            lpv_addprofile_temp.visibility = View.GONE
        }
        llayout_addprofile_note.setOnClickListener {
            val bundle = Bundle()
            // An existing note is passed on only when it is not blank. The edited text returns
            // through onActivityResult with request code 1002.
            if (ztbProfile.zaddnote != null && !ztbProfile.zaddnote!!.isBlank()){
                bundle.putString("Note",ztbProfile.zaddnote)
            }
            startActivityResult(NoteActivity::class.java,1002,bundle)
            rightIn()
        }
    }

    /**
     * Builds the two-part temperature wheels. The first lists whole degrees, 33..42 for Celsius
     * (10 entries) or 93..108 for Fahrenheit (16 entries). The second lists tenths, trimmed at the
     * ends, so Celsius spans 33.9 to 42.2 and Fahrenheit tops out at 108.0. The zero and third
     * wheels hold a single blank entry.
     */
    private fun initTempLoopView() {
        var tempList = arrayListOf<String>()
        var tempList2 = arrayListOf(".0",".1",".2",".3",".4",".5",".6",".7",".8",".9")
        if (ztbSetting.zunitc == 0){
            for (index in 33 .. 42){
                tempList.add(index.toString())
            }
        }else{
            for (index in 93 .. 108){
                tempList.add(index.toString())
            }
        }
        setLoopView(lpv_temp_zero, arrayListOf(" "),16F)
        setLoopView(lpv_temp_third, arrayListOf(" "),16F)
        setLoopView(lpv_temp_first, tempList,16F)
        // A whole-degree change first replaces the tenths list, in some cases after 200 ms. The
        // value is read 250 ms after the change, once that list is in place. Choosing "42" in
        // Celsius with ".1" selected sets the value to 42.1.
        lpv_temp_first.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (ztbSetting.zunitc == 0){
                    if (index == 0){//当为摄氏度33℃
                        tempList2 = arrayListOf(".9")
                        setLoopView(lpv_temp_second, tempList2,16F)
                    }else{
                        if (index == tempList.size-1){
                            //当为摄氏度42℃
                            mHandler.postDelayed(Runnable {
                                tempList2 = arrayListOf(".0",".1",".2")
                                setLoopView(lpv_temp_second, tempList2,16F)
                            },200)
                        }else{
                            tempList2 = arrayListOf(".0",".1",".2",".3",".4",".5",".6",".7",".8",".9")
                            setLoopView(lpv_temp_second, tempList2,16F)
                        }
                    }
                }else if (index == tempList.size - 1){
                    //当为华摄氏度108.0℉
                    mHandler.postDelayed(Runnable {
                        tempList2 = arrayListOf(".0")
                        setLoopView(lpv_temp_second, tempList2,16F)
                    },200)
                }else{
                    tempList2 = arrayListOf(".0",".1",".2",".3",".4",".5",".6",".7",".8",".9")
                    setLoopView(lpv_temp_second, tempList2,16F)
                }
                mHandler.postDelayed(Runnable {
                    val whole = tempList[index]
                    val tenths = tempList2[lpv_temp_second.selectedItem]
                    if (loopTempType == 0){
                        tv_addprofile_maxtemp.text = "$whole$tenths ${tempUnit}"
                        maxTemp = "$whole$tenths".toFloat()
                    }else{
                        tv_addprofile_mintemp.text = "$whole$tenths ${tempUnit}"
                        minTemp = "$whole$tenths".toFloat()
                    }
                },250)
            }
        })
        // A tenths change combines the selected tenths with the whole-degree wheel's current item
        // and writes the max or min value chosen by loopTempType.
        lpv_temp_second.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val tenths = tempList2[index]
                val whole = tempList[lpv_temp_first.selectedItem]
                if (loopTempType == 0){
                    tv_addprofile_maxtemp.text = "$whole$tenths ${tempUnit}"
                    maxTemp = "$whole$tenths".toFloat()
                }else{
                    tv_addprofile_mintemp.text = "$whole$tenths ${tempUnit}"
                    minTemp = "$whole$tenths".toFloat()
                }
            }
        })

        // The wheels start at the current value by splitting its text at the decimal point: 36.6
        // gives "36", index 3, and "6", which is matched as ".6".
        var temp = maxTemp.toString()
        var temps = temp.split(Regex("\\."))
        if (loopTempType == 1){
            temp = minTemp.toString()
            temps = temp.split(Regex("\\."))
        }
        val i = tempList.indexOf(temps[0])
        if (i!=0){
            lpv_temp_first.setCurrentPosition(i)
        }else{
            lpv_temp_first.setInitPosition(i)
            lpv_temp_first.setCurrentPosition(i)
        }
        // The tenths list chosen here follows the same end rules as the first wheel's listener, so
        // the starting value must fall inside the ranges the wheels allow.
        if (ztbSetting.zunitc != 0){
            if (i == tempList.size-1){
                //当为华摄氏度108.0℉
                mHandler.postDelayed(Runnable {
                    tempList2 = arrayListOf(".0")
                    setLoopView(lpv_temp_second, tempList2,16F)
                },200)
            }else{
                tempList2 = arrayListOf(".0",".1",".2",".3",".4",".5",".6",".7",".8",".9")
                setLoopView(lpv_temp_second, tempList2,16F)
            }
        }else if (i == 0){//当为摄氏度33℃
            tempList2 = arrayListOf(".9")
            setLoopView(lpv_temp_second, tempList2,16F)
        }else if (i == tempList.size-1){
            //当为摄氏度42℃
            mHandler.postDelayed(Runnable {
                tempList2 = arrayListOf(".0",".1",".2")
                setLoopView(lpv_temp_second, tempList2,16F)
            },200)
        }else{
            tempList2 = arrayListOf(".0",".1",".2",".3",".4",".5",".6",".7",".8",".9")
            setLoopView(lpv_temp_second, tempList2,16F)
        }
        // The tenths position is set after 250 ms, so it runs after any 200 ms list rebuild above
        // and looks up the final tempList2.
        mHandler.postDelayed(Runnable {
            val j = tempList2.indexOf(".${temps[1]}")
            if (j!=0){
                lpv_temp_second.setCurrentPosition(j)
            }else{
                lpv_temp_second.setInitPosition(j)
                lpv_temp_second.setCurrentPosition(j)
            }
        },250)

    }

    /**
     * Both icons are reset and then only the chosen one is highlighted. The placeholder avatar
     * follows gender only while no real photo is shown.
     */
    private fun setProfileGender(newGender: Int) {
        gender = newGender
        iv_addprofile_male.setImageDrawable(getDrawable(R.drawable.icon_male2x))
        iv_addprofile_female.setImageDrawable(getDrawable(R.drawable.icon_female2x))
        if (newGender == 0){
            iv_addprofile_male.setImageDrawable(getDrawable(R.drawable.icon_male_select2x))
        }else{
            iv_addprofile_female.setImageDrawable(getDrawable(R.drawable.icon_female_select2x))
        }
        if (!photoFlag){
            if (newGender == 0){
                iv_addprofile_profile.setImageDrawable(getDrawable(R.drawable.icon_add_profile_default_male2x))
            }else{
                iv_addprofile_profile.setImageDrawable(getDrawable(R.drawable.icon_add_profile_default_female2x))
            }
        }
    }

    /**
     * Does nothing when the group is unchanged. A user tap resets the temperatures to that group's
     * defaults, while loading a stored profile passes false to keep the saved values. Either way
     * the wheels are rebuilt and the three tabs restyled.
     */
    private fun setProfileAgeGroup(newGroup: Int,resetTemp:Boolean = true) {
        if (ageGroup!=newGroup){
            ageGroup = newGroup
            if (resetTemp){
                initTemp()
            }
            initTempLoopView()
            // All three tabs go back to the unselected style before the chosen one is highlighted.
            tv_addprofile_children.background = getDrawable(R.drawable.shape_set_llayoutleft)
            tv_addprofile_adults.background = getDrawable(R.color.white)
            tv_addprofile_elder.background = getDrawable(R.drawable.shape_set_llayoutright)
            tv_addprofile_children.setTextColor(loadColor(R.color.titleColor))
            tv_addprofile_adults.setTextColor(loadColor(R.color.titleColor))
            tv_addprofile_elder.setTextColor(loadColor(R.color.titleColor))
            when(newGroup){
                0 -> {
                    tv_addprofile_children.background = getDrawable(R.drawable.shape_set_llayoutleft_select)
                    tv_addprofile_children.setTextColor(loadColor(R.color.white))
                }
                1 -> {
                    tv_addprofile_adults.background = getDrawable(R.color.titleColor)
                    tv_addprofile_adults.setTextColor(loadColor(R.color.white))
                }
                2 -> {
                    tv_addprofile_elder.background = getDrawable(R.drawable.shape_set_llayoutright_select)
                    tv_addprofile_elder.setTextColor(loadColor(R.color.white))
                }
            }
        }
    }

    override fun windowChange() {
        super.windowChange()
        // While the soft keyboard is showing, both pickers are hidden.
        if (SystemUtil.isSoftShowing(this)){
            dlpv_addprofile_date.visibility = View.GONE
            lpv_addprofile_temp.visibility = View.GONE
        }
    }

    override fun finish() {
        super.finish()
        // Only add mode calls downOut after finishing.
        if (addFlag){
            downOut()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The note is applied only when both the request code and the result code are 1002.
        if (requestCode == 1002 && resultCode == 1002){
            val noteStr = data!!.getStringExtra("Note")
            ztbProfile.zaddnote = noteStr
            tv_addprofile_note.text = noteStr
        }
        // onResult reports whether a photo was set on the avatar. photoFlag can only go from false
        // to true here; it is cleared only by the delete option.
        if (requestCode == CameraUtils.TAKE_PHOTO || requestCode == CameraUtils.CHOOSE_PHOTO){
            val onResult = cameraUtils.onResult(requestCode, resultCode, data, iv_addprofile_profile)
            if (!photoFlag){
                photoFlag = onResult
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to CameraUtils, whose error callback does nothing here.
        cameraUtils.PermissionsResult(requestCode,permissions,grantResults,object : CameraUtils.CameraErrorListerer{
            override fun error() {

            }
        })
    }
}
