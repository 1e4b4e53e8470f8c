package com.dorrino.na.core.data.repository.livestream

import com.dorrino.na.core.domain.entity.livestream.StreamContentResponseDomain
import com.dorrino.na.core.domain.entity.livestream.UpNextResponseDomain
import com.dorrino.na.core.networking.api.ElvisApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The station's livestream and its up-next schedule. */
class LivestreamRepositoryImpl @Inject constructor(
    val elvisApiService: ElvisApiService,
) {
    fun getLivestream(): Flow<StreamContentResponseDomain> = flow { emitLivestreamUrl(this@LivestreamRepositoryImpl) }

    fun getUpNext(): Flow<UpNextResponseDomain> = flow { emitUpNext(this@LivestreamRepositoryImpl) }
}
