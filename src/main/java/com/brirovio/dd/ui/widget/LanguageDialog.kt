/*
 * Bottom dialog that lists languages from the repository with single selection and applies the
 * chosen one on OK. The adapter is created in initData, attached to the list in bindViews and
 * filled in setupListeners, so those hooks must run in that order. Confirming a different language
 * saves it and builds a Locale. That Locale is set on both the dialog context and the application.
 * Then every tracked activity is finished and MainActivity is relaunched in a new task.
 */
package com.brirovio.dd.ui.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.model.Language
import com.brirovio.dd.data.model.manager.ActivityManager
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.data.repository.LanguageRepo
import com.brirovio.dd.ui.MainActivity
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.LocaleUtil
import java.util.Locale

class LanguageDialog : BaseDialog() {

    private lateinit var adapter: LanguageAdapter

    private var selectedLanguage: Language? = null

    private lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_language
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog;
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = LanguageAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition(position)
        }
    }

    override fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.select_language_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        dialog?.findViewById<View>(R.id.select_language_tv_ok)?.setOnClickListener {
            confirmLanguage(adapter.getCheckedLanguage())
        }
    }

    override fun setupListeners() {
        // init data
        val languages = LanguageRepo.getInstance().loadAll()
        selectedLanguage = LanguageRepo.getInstance().selectedLanguage
        // The selected language is asserted non-null here, so the repository must already hold a
        // selection when the dialog sets up.
        adapter.setLanguages(languages, selectedLanguage!!)
    }

    private fun confirmLanguage(language: Language?) {
        if (language == null) return
        // The same language and country close the dialog without applying anything.
        if (language.language == selectedLanguage?.language && language.country == selectedLanguage?.country) {
            this.dismissAllowingStateLoss()
            return
        }
        this.selectedLanguage = language
        LanguageRepo.getInstance().saveSelectedLanguage(selectedLanguage)

        val lang = selectedLanguage!!.language
        val country = selectedLanguage!!.country
        val locale: Locale
        // Both fields empty marks the entry that follows the system, whose locale is read from the
        // system Resources rather than the app's own configuration.
        if (TextUtils.isEmpty(lang) && TextUtils.isEmpty(country)) {
            // 跟随系统
            locale = Resources.getSystem().configuration.locale
        } else {
            locale = Locale(lang, country)
        }
        // update configuration of the dialog's context
        LocaleUtil.setLocale(context, locale)
        // update configuration to MainApplication
        LocaleUtil.setLocale(MainApplication.getInstance(), locale)
        restartApp()

        // Runs once the relaunch has only been requested, since startActivity returns without
        // waiting for the new activity.
        I18nRepo.getInstance().checkResource()
    }

    // 重启app：关闭所有Activity，并重启
    private fun restartApp() {
        this.dismissAllowingStateLoss()
        ActivityManager.getInstance().finishAll()
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts MainActivity as the root of a fresh task,
        // dropping any activities left in it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    class LanguageAdapter :
        BaseQuickAdapter<Language, BaseViewHolder>(R.layout.language_item_layout) {
        override fun convert(helper: BaseViewHolder, item: Language?) {
            val checkBox = helper.getView<CheckBox>(R.id.item_select_tag_cb_tag)
            // An entry with no name is the follow-system option and is labelled with the
            // adapt_system string.
            checkBox.text = item!!.name ?: mContext.getText(R.string.adapt_system)
            checkBox.isChecked = item.isChecked
        }

        fun setLanguages(languages: List<Language>?, selectedLanguage: Language) {
            languages?.forEach {
                // Matches on the language code only, so several entries that share a code but
                // differ in country are all checked; getCheckedLanguage then returns the first of
                // them.
                it.isChecked = it.language == selectedLanguage.language
            }
            super.setNewData(languages)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun selectPosition(position: Int) {
            // Leaves only the tapped item checked, and redraws every row because the previously
            // checked one may be anywhere.
            mData.forEachIndexed { index, language -> language.isChecked = index == position }
            notifyDataSetChanged()
        }

        fun getCheckedLanguage(): Language? {
            return data.firstOrNull { it.isChecked }
        }
    }
}
