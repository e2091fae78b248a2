/*
 * Inflates the bullet chat row layout into itself and exposes the avatar, level, name, text and
 * extra views as public fields for callers to fill.
 */
package com.brirovio.dd.ui.widget.live.bulletscreen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.dd.ui.widget.pub.PubTextView

class BulletChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(
    context,
    attrs,
    defStyleAttr
) {

    var mAvatarIv: AppCompatImageView
    var mLevelIv: AppCompatImageView
    var mNameTv: AppCompatTextView
    var mTxtTv: PubTextView
    var mExIv: AppCompatImageView

    init {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.bullet_chat_item_layout, this, true)
        mAvatarIv = findViewById(R.id.bullet_screen_avatar_iv)
        mLevelIv = findViewById(R.id.bullet_screen_label_iv)
        mNameTv = findViewById(R.id.bullet_screen_name_tv)
        mTxtTv = findViewById(R.id.bullet_screen_txt_iv)
        mExIv = findViewById(R.id.bullet_screen_ex_iv)
    }

}
