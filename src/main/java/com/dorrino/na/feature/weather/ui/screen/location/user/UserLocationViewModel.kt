/*
 * Stores the user's weather places in one private preferences file, one JSON array string per
 * list: favourites, the selected place and recent places. Each change (select, add, delete, toggle
 * or reorder) writes the preferences first and then calls getUserLocationModel. That call re-reads
 * every list, resolves the device location and publishes one Success state, so the screen follows
 * what was just stored. Places are matched only by their "lat,lon" id, both for de-duplication and
 * for favourite checks. The top-level helpers parse the stored arrays and convert between the
 * model and the preference entity.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.ShareUrlUtils
import com.dorrino.na.core.common.util.StationUrls
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.repository.location.LocationRepositoryImpl
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.domain.entity.location.DefaultLocation
import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import com.dorrino.na.feature.weather.ui.screen.location.user.components.LocationPreferenceEntity
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationUiAction
import com.dorrino.na.feature.weather.ui.util.Util
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * The user's weather locations: the one the weather page shows, the device's own, favourites (in
 * the user's order) and the recently shown ones, kept in the app's preferences.
 */
@HiltViewModel
class UserLocationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val weatherRepository: WeatherRepositoryImpl,
    private val locationRepository: LocationRepositoryImpl,
) : MviViewModel<LocationUiModel, UiState<LocationUiModel>, UserLocationUiAction, UiSingleEvent>() {

    /**
     * The screen shows Loading until the first load publishes a Success.
     */
    override fun createInitialState(): UiState<LocationUiModel> = UiState.Loading

    private val prefs = context.getSharedPreferences(Util.LOCATION_PREFS, Context.MODE_PRIVATE)
    /**
     * Buffered, so trySend from the action methods does not suspend; a message is dropped only
     * when the buffer is full. receiveAsFlow hands each message to one collector.
     */
    private val snacks = Channel<String>(Channel.BUFFERED)
    /**
     * The load in progress. Each new load cancels it, so an older and slower load cannot publish
     * over a newer one.
     */
    private var loadJob: Job? = null

    /** Messages for the snackbar (a favourite added or removed). */
    val snackEvent: Flow<String> = snacks.receiveAsFlow()

    override fun onAction(action: UserLocationUiAction) {
        when (action) {
            // LoadLocations is the only action, so every dispatched action leads to a full reload.
            UserLocationUiAction.LoadLocations -> getUserLocationModel()
        }
    }

    /**
     * Builds the state from storage plus a fresh device lookup. The rows list the current location
     * first, then the favourites, and distinctBy keeps the first entry per id. Example: current
     * "40.0,-75.0" and favourites ["40.0,-75.0", "41.0,-76.0"] give two rows, and the first is
     * flagged isCurrentLocation.
     */
    fun getUserLocationModel() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // write never stores isSaved, so favourites read back unflagged and are marked here.
            val favorites = read(KEY_FAVORITES).map { it.copy(isSaved = true) }
            // Suspends on the device fix and the reverse lookup before anything is shown.
            val current = currentLocation()
            // The selected place is stored as a one-element array; when it is missing or empty,
            // the device location is shown.
            val selected = read(KEY_SELECTED_PLACE).firstOrNull() ?: current
            val rows = (listOf(current) + favorites).distinctBy { it.id }.map { location ->
                LocationUiModel(
                    userLocationModel = location,
                    locationContext = location.title(),
                    isCurrentLocation = location.id == current.id,
                    latitude = location.latitude,
                    longitude = location.longitude,
                )
            }
            // isSaved on the selected and current places is recomputed against the favourites by
            // id.
            setState(
                UiState.Success(
                    LocationUiModel(
                        userLocationModel = selected.copy(isSaved = favorites.any { it.id == selected.id }),
                        currentLocation = current.copy(isSaved = favorites.any { it.id == current.id }),
                        favorites = favorites,
                        recents = read(KEY_RECENTS).map { it.toEntity() },
                        locations = rows,
                    ),
                ),
            )
        }
    }

    /** Shows the weather of [location] (a picker row) and keeps it among the recent ones. */
    fun selectLocation(location: LocationUiModel) {
        // A row without a model gets one built from its coordinates, with the id in the same
        // "lat,lon" form as stored entries and the row's title used as the city.
        select(location.userLocationModel ?: UserLocationModel("${location.latitude},${location.longitude}", city = location.locationContext, latitude = location.latitude, longitude = location.longitude))
    }

    /**
     * One editor writes the selected id, the place and the recents together. The new place goes to
     * the front of the recents, an older copy with the same id is dropped, and the list is cut to
     * MAX_RECENTS. Example: with [A,B,C,D,E], selecting C gives [C,A,B,D,E] and selecting F gives
     * [F,A,B,C,D].
     */
    fun select(location: UserLocationModel) {
        prefs.edit()
            .putString(Util.KEY_SELECTED, location.id)
            .putString(KEY_SELECTED_PLACE, write(listOf(location)))
            .putString(KEY_RECENTS, write((listOf(location) + read(KEY_RECENTS)).distinctBy { it.id }.take(MAX_RECENTS)))
            .apply()
        // The app's location follows, so the forecast (and what else reads it) shows this place.
        viewModelScope.launch {
            // A null city, state or zip is saved as an empty string.
            locationRepository.saveUserLocation(
                UserLocationEntity(
                    city = location.city.orEmpty(),
                    stateAbbr = location.administrativeArea.orEmpty(),
                    zipCode = location.postalCode.orEmpty(),
                    latitude = location.latitude,
                    longitude = location.longitude,
                ),
            )
        }
        // apply updates the in-memory preferences at once, so this reload already sees the new
        // selection.
        getUserLocationModel()
    }

    /** Adds a place found by search to the favourites. */
    fun addLocation(location: UserLocationModel) {
        val favorites = read(KEY_FAVORITES)
        // An id already among the favourites causes no write and no snackbar, but the state is
        // still reloaded.
        if (favorites.none { it.id == location.id }) {
            save(favorites + location)
            snacks.trySend(context.getString(R.string.location_added_to_favorites, location.title()))
        }
        getUserLocationModel()
    }

    /** A heart tapped: a favourite stops being one, any other place becomes one. */
    fun toggleFavorite(location: UserLocationModel) {
        // Decides from what is stored rather than from the argument's isSaved flag.
        if (read(KEY_FAVORITES).any { it.id == location.id }) deleteFavorite(location) else addLocation(location)
    }

    fun deleteFavorite(location: UserLocationModel) {
        // Removes every stored entry with this id. The snackbar is sent whether or not an entry
        // matched.
        save(read(KEY_FAVORITES).filterNot { it.id == location.id })
        snacks.trySend(context.getString(R.string.location_removed_from_favorites, location.title()))
        getUserLocationModel()
    }

    /** Keeps the favourites in the order the user dragged them into. */
    fun reorderFavorites(locations: List<UserLocationModel>) {
        // Replaces the stored favourites with exactly this list, so the caller passes the full
        // list in its new order.
        save(locations)
        getUserLocationModel()
    }

    fun shareLocation(context: Context, location: LocationUiModel?, locationName: String) {
        val place = location?.userLocationModel
        // The link points to the station site's weather page, with the place's coordinates as the
        // lat and lon query values.
        ShareUrlUtils.shareUrl(context, locationName, "${StationUrls.websiteUrl}weather?lat=${place?.latitude}&lon=${place?.longitude}")
    }

    /** The device's location (when permitted), else the station's home, named as the service names it. */
    private suspend fun currentLocation(): UserLocationModel {
        val device = LocationProviderImpl().getLocation(context)
        // Without a device fix, both coordinates fall back to the default location's.
        val lat = device?.latitude ?: DefaultLocation.DORRINO_HQ.lat
        val lon = device?.longitude ?: DefaultLocation.DORRINO_HQ.lon
        // catch turns a failed lookup into a null emission, and firstOrNull takes only the first
        // emission. With no place found, each name part falls back to the default location's.
        val place = weatherRepository.findLocation(lat, lon).catch { emit(null) }.firstOrNull()
        return UserLocationModel(
            id = "$lat,$lon",
            city = place?.city ?: DefaultLocation.DORRINO_HQ.city,
            administrativeArea = place?.stateAbbr ?: DefaultLocation.DORRINO_HQ.stateAbbr,
            postalCode = place?.zipCode ?: DefaultLocation.DORRINO_HQ.zipCode,
            latitude = lat,
            longitude = lon,
        )
    }

    /**
     * Overwrites the whole favourites list in one write.
     */
    private fun save(favorites: List<UserLocationModel>) = prefs.edit().putString(KEY_FAVORITES, write(favorites)).apply()

    private fun read(key: String): List<UserLocationModel> = prefs.readLocations(key)

    private fun write(locations: List<UserLocationModel>): String = JSONArray(
        locations.map {
            // The keys match those readLocations reads. put with a null value leaves the key out,
            // so a null name reads back as an empty string. Label mode, custom names and isSaved
            // are not stored.
            JSONObject().put("id", it.id).put("city", it.city).put("area", it.administrativeArea)
                .put("zip", it.postalCode).put("lat", it.latitude).put("lon", it.longitude)
        },
    ).toString()

    private companion object {
        const val KEY_RECENTS = "recents"
        const val KEY_SELECTED_PLACE = "selected_place"
        // Most recent places kept.
        const val MAX_RECENTS = 5
    }
}

/**
 * Declared at top level, unlike the other keys, so code outside the class can pass it to
 * readLocations.
 */
const val KEY_FAVORITES = "favorites"

/** The locations kept under [key] in the weather locations' preferences. */
fun SharedPreferences.readLocations(key: String): List<UserLocationModel> {
    // A missing key reads as an empty list. An entry without id, lat or lon makes the get calls
    // throw a JSONException.
    val array = JSONArray(getString(key, null) ?: "[]")
    return (0 until array.length()).map { index ->
        val item = array.getJSONObject(index)
        UserLocationModel(
            id = item.getString("id"),
            city = item.optString("city"),
            administrativeArea = item.optString("area"),
            postalCode = item.optString("zip"),
            latitude = item.getDouble("lat"),
            longitude = item.getDouble("lon"),
        )
    }
}

/** "City, ST" (blank parts left out). */
fun UserLocationModel.title(): String = listOfNotNull(city, administrativeArea).filter { it.isNotBlank() }.joinToString(", ")

/**
 * Null name parts become empty strings. toUserLocationModel maps the entity's state back into
 * administrativeArea, by position.
 */
fun UserLocationModel.toEntity() = LocationPreferenceEntity(id, city.orEmpty(), administrativeArea.orEmpty(), postalCode.orEmpty(), latitude, longitude)

fun LocationPreferenceEntity.toUserLocationModel() = UserLocationModel(id, city, state, zipCode, latitude, longitude)
