/*
 * Bottom dialog for editing a turntable: a title, a list of option rows and a diamond price. It is
 * built through create, and it is prefilled from the Turntable passed there. Option rows are
 * TurntableEditTextView children of contentContainer, and contentDatas mirrors each row's text at
 * the same index, so both must change together. setupListeners needs the views that bindViews
 * binds. Submitting checks the input, calls viewModel.setTurntable, posts the returned turntable
 * on EventBus and dismisses the dialog on success.
 */
package com.brirovio.dd.ui.live.dialog.turntable

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.app.util.KeyboardHeightHelper
import com.brirovio.app.util.KeyboardUtil
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ToastUtils
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.data.model.Turntable
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.widget.TurntableEditTextView
import com.brirovio.dd.vm.TurntableViewModel
import org.greenrobot.eventbus.EventBus

class TurntableSettingDialog : BaseDialog() {
    companion object Factory {
        /**
         * The turntable may be null; it is stored under "data", which initData reads back.
         */
        fun create(turntable: Turntable?): TurntableSettingDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", turntable)
            return TurntableSettingDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getDialogStyle(): Int = R.style.BottomDialog
    override fun getGravity(): Int = Gravity.BOTTOM

    private lateinit var titleEditText: AppCompatEditText
    private lateinit var titleCountText: AppCompatTextView
    private lateinit var contentContainer: LinearLayoutCompat
    private lateinit var diamondEditText: AppCompatEditText
    private lateinit var submitButton: AppCompatTextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var rootView: View

    /**
     * Caps option rows at 16; onAdd, populateOptions, onDelete and hasTooManyBlankOptions all
     * compare against it.
     */
    private val maxCount = 16
    private var turntable: Turntable? = null
    /**
     * Index i holds the text of row i; onTextChange writes by index, and onDelete removes the same
     * index from both this list and the container.
     */
    private var contentDatas: ArrayList<String> = arrayListOf()
    private lateinit var viewModel: TurntableViewModel
    /**
     * Created on the first getHelper call and detached in onDestroyView.
     */
    private val managerLazy = lazy { KeyboardHeightHelper() }

    override fun getLayoutId(): Int = R.layout.turntable_setting_dialog_layout

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.apply {
            turntable = getParcelable("data")
        }
        viewModel = ViewModelProviders.of(this)
            .get(TurntableViewModel::class.java)
        // While the keyboard is shown, tapping the root hides it; once hidden, the click listener
        // becomes a no-op. Both callbacks use the rootView field that bindViews assigns.
        getHelper().attach(activity, object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardHeightChanged(height: Int) {
                rootView.setOnClickListener {
                    KeyboardUtil.hideKeyboard(context, rootView)
                }
            }

            override fun onKeyboardHidden() {
                rootView.setOnClickListener { }
            }
        })
    }

    override fun bindViews(rootView: View) {
        this.rootView = rootView.findViewById(R.id.root_view)
        titleEditText = rootView.findViewById(R.id.edt_title)
        titleEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The counter shows the length of the whole current title text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    setTitleCount(length)
                }
            }
        })
        titleCountText = rootView.findViewById(R.id.tv_title_count)
        scrollView = rootView.findViewById(R.id.scroll_view)
        contentContainer = rootView.findViewById(R.id.ll_content_container)
        diamondEditText = rootView.findViewById(R.id.edt_diamond)
        val minAmount: AppCompatTextView = rootView.findViewById(R.id.tv_min_diamond)
        submitButton = rootView.findViewById(R.id.tv_btn)
        submitButton.setOnClickListener{
            val title = titleEditText.text.toString().trim()
            // Save is refused if the title is blank or if hasTooManyBlankOptions reports too many
            // empty options.
            if (title.isBlank() || hasTooManyBlankOptions()) {
                ToastUtils.showShortText(resources.getString(R.string.save_failed_have_blank_content))
                return@setOnClickListener
            }
            val diamond = diamondEditText.text.toString().trim()
            // The price must be at least 1000, so "999" is refused and "1000" is accepted.
            if (diamond.isBlank() || diamond.toLong() < 1000) {
                ToastUtils.showShortText(resources.getString(R.string.diamonds_must_be_larger_1000))
                return@setOnClickListener
            }
            showLoading()
            // Only the first empty entry is removed. Validation allows at most one blank, which is
            // the trailing placeholder row, so this strips it before sending.
            contentDatas.remove("")
            val result = viewModel.setTurntable(Turntable(title, diamond.toLong(), contentDatas))
            // Runs on every emission. Success posts the returned data and dismisses the dialog,
            // while hideLoading runs whether or not the call succeeded.
            result.observe(this, Observer<ApiResponse<Turntable>> {
                it?.apply {
                    if (isSuccess) {
                        EventBus.getDefault().post(data)
                        dismissAllowingStateLoss()
                    }
                }
                hideLoading()
            })
        }
        // Starts the counter at "0 /15" before any text is set.
        setTitleCount(0)
    }

    override fun setupListeners() {
        // With no turntable, nothing is prefilled and populateOptions is not called, so no option
        // rows are created here.
        turntable?.apply {
            titleEditText.setText(title)
            val options = arrayListOf<String>()
            this.options?.apply {
                options.addAll(this)
            }
            populateOptions(options)
            // A price of zero or below is replaced by 5000 on the turntable object itself before
            // it is shown.
            if (price <= 0) {
                price = 5000
            }
            diamondEditText.setText(price.toString())
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Commits allowing state loss, and an IllegalStateException from the transaction is logged
        // instead of thrown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("TurntableSettingDialog", e.localizedMessage)
        }
    }

    private fun populateOptions(options: ArrayList<String>?) {
        // With no options, four blank rows are created, the first three active and the fourth
        // inactive. Otherwise every option becomes an active row, plus one inactive blank row if
        // there is room. For example, 3 options give active rows 0 to 2 and a blank row 3, while
        // 16 options add no blank row.
        if (options.isNullOrEmpty()) {
            for (i in 0 until 4) {
                contentDatas.add("")
                insertItemView("", i, if (i == 3) false else true)
            }
        } else {
            // contentDatas becomes the passed list itself, so later edits change that list.
            contentDatas = options
            for (i in 0..options.size) {
                if (i < options.size) {
                    insertItemView(options[i], i, active = true)
                } else if (i <= maxCount - 1){
                    contentDatas.add("")
                    insertItemView("", i, active = false)
                }
            }
        }
    }

    private fun isLastChildActive(): Boolean {
        // Requires a non-empty container whose children are all TurntableEditTextView.
        return contentContainer.getChildAt(contentContainer.childCount - 1)
            .run { (this as TurntableEditTextView).mActive }
    }

    /**
     * One blank is normally tolerated because the trailing inactive row is blank. When all 16 rows
     * exist and the last is active, there is no such row, so no blank is allowed. For example, 5
     * rows with 2 blanks return true.
     */
    private fun hasTooManyBlankOptions(): Boolean {
        val sum = contentDatas.count { it.isEmpty() }
        return if (contentDatas.size == maxCount && isLastChildActive()) {
            sum > 0
        } else {
            sum > 1
        }
    }

    private fun setTitleCount(current: Int) {
        val target = "$current /15"
        val ss = SpannableStringBuilder(target)
        // Only the digits of current are colored: orange below 15, pink from 15 on. For "7 /15"
        // the span covers characters 0 to 1.
        ss.setSpan(ForegroundColorSpan(if (current < 15) Color.parseColor("#FF7F06") else Color.parseColor("#FF4E83")), 0, current.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        titleCountText.text = ss
    }

    private fun insertItemView(text: String, index: Int, active: Boolean) {
        contentContainer.addView(TurntableEditTextView(requireContext()).apply {
            setIndex(index)
            setActive(active)
            setText(text)
            // The listener captures this index, so it must be rebuilt whenever rows shift.
            this.mListener = createItemListener(index)
        }, index)
    }

    private fun refreshChildListeners() {
        // After a removal, later rows move down one place. This reassigns each index and listener
        // so that onTextChange writes the right slot. For example, deleting row 1 of 4 makes the
        // old row 2 index 1.
        for (i in 0 until contentContainer.childCount) {
            contentContainer.getChildAt(i).apply {
                (this as TurntableEditTextView).apply {
                    setIndex(i)
                    this.mListener = createItemListener(i)
                }
            }
        }
    }

    private fun createItemListener(position: Int): TurntableEditTextView.Listener {
        return object: TurntableEditTextView.Listener {
            override fun onAdd() {
                if (contentContainer.childCount >= maxCount) return
                // Appends an inactive blank row with a matching empty entry. The 200 ms delay lets
                // the new row be laid out before scrolling by the whole content height, which
                // reaches the bottom.
                contentDatas.add("")
                insertItemView("", contentContainer.childCount, active = false)
                scrollView.apply {
                    postDelayed({
                        smoothScrollBy(0, computeContentHeight())
                    }, 200)
                }
            }

            override fun onDelete(index: Int) {
                // An index of -1 is ignored.
                if (index == -1) return
                // When full with an active last row, a blank placeholder is appended first so that
                // one still exists after removal. For example, deleting at 16 rows goes to 17 and
                // then back to 16, ending with the placeholder.
                if (contentContainer.childCount == maxCount && isLastChildActive()) {
                    insertItemView("", contentContainer.childCount, active = false)
                    contentDatas.add("")
                }
                contentContainer.apply {
                    removeViewAt(index)
                }
                contentDatas.removeAt(index)
                refreshChildListeners()
            }

            override fun onTextChange(txt: CharSequence) {
                // Writes at the captured position, which refreshChildListeners keeps current.
                contentDatas[position] = txt.toString()
            }
        }
    }

    private fun computeContentHeight(): Int {
        var sum = 0
        // Sums the measured heights of the scroll view's direct children.
        for (i in 0 until scrollView.childCount) {
            sum += scrollView.getChildAt(i).measuredHeight
        }
        return sum
    }

    private fun getHelper() = managerLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the keyboard listener attached in initData.
        getHelper().detach()
    }
}
