/*
 * Returns a fresh FootprintRepo on each invoke; lazy calls it once.
 */
package com.brirovio.dd.vm

import com.brirovio.dd.data.repository.FootprintRepo

internal object FootprintRepoProvider : () -> FootprintRepo {
    override fun invoke(): FootprintRepo = FootprintRepo()
}
