package com.brirovio.dd.event

import com.brirovio.dd.data.model.DressUpList

/**
 * Wraps a [DressUpList].
 */
class DressUpWrapper(
    val data: DressUpList,
)
