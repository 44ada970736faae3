package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Makes the app's preference DataStores, one per name for the app's lifetime (DataStore allows
 * only one instance per file).
 */
class DefaultPreferencesDataStoreFactory(private val context: Context) {
    private val stores = mutableMapOf<String, DataStore<Preferences>>()

    @Synchronized
    fun create(name: String): DataStore<Preferences> = stores.getOrPut(name) {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(name) }
    }
}
