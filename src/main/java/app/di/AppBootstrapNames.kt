/*
 * Gives AppBootstrap's objects alias names as extension properties. @file:JvmName makes them
 * static getters on the AppBootstrapNames class, each taking the bootstrap as its first argument.
 * Every getter is computed and reads the underlying property on each access, so all aliases of one
 * object return whatever that property holds at that moment.
 */
@file:JvmName("AppBootstrapNames")

package app.di

import app.auth.AuthContext
import app.box.api.BoxApiClient
import app.events.DefaultInstance
import app.init.AppBootstrap
import app.model.PreferenceStore
import app.network.IpFetchScope
import app.repo.ApiRepository
import app.repo.ContentRepository
import app.ui.SyncRepository
import app.ui.base.PlaybackCoordinator

// The names callers read on the container (data.md F7), each pointing at one of AppBootstrap's
// objects. From Java: AppBootstrapNames.getContentRepository(container).

// The content repository: lineups, EPG, VOD.
val AppBootstrap.contentRepository: ContentRepository get() = dataLoader
/**
 * Every content alias reads dataLoader and is typed ContentRepository, so a change to dataLoader's
 * type affects all of them together.
 */
val AppBootstrap.vodRepository: ContentRepository get() = dataLoader
val AppBootstrap.repository: ContentRepository get() = dataLoader
val AppBootstrap.vod: ContentRepository get() = dataLoader
val AppBootstrap.vodHolder: ContentRepository get() = dataLoader
val AppBootstrap.channelRepository: ContentRepository get() = dataLoader
val AppBootstrap.playbackRepository: ContentRepository get() = dataLoader
val AppBootstrap.loaderRepository: ContentRepository get() = dataLoader
val AppBootstrap.detailRefresher: ContentRepository get() = dataLoader
val AppBootstrap.epgSyncer: ContentRepository get() = dataLoader

// The account/session repository.
val AppBootstrap.apiRepository: ApiRepository get() = sessionManager
/**
 * The account aliases all return sessionManager, typed ApiRepository; nothing distinguishes one
 * from another.
 */
val AppBootstrap.accountRepository: ApiRepository get() = sessionManager
val AppBootstrap.session: ApiRepository get() = sessionManager
val AppBootstrap.account: ApiRepository get() = sessionManager
val AppBootstrap.riskRepo: ApiRepository get() = sessionManager
val AppBootstrap.compliance: ApiRepository get() = sessionManager
val AppBootstrap.aboutUsRepository: ApiRepository get() = sessionManager
val AppBootstrap.aboutInfo: ApiRepository get() = sessionManager
val AppBootstrap.resolveJobRepository: ApiRepository get() = sessionManager

// Preferences.
val AppBootstrap.preferences: PreferenceStore get() = installId
/**
 * The preference aliases return the bootstrap's installId property under the PreferenceStore type.
 */
val AppBootstrap.prefs: PreferenceStore get() = installId
val AppBootstrap.preferenceStore: PreferenceStore get() = installId
val AppBootstrap.settings: PreferenceStore get() = installId

// The HTTP client.
val AppBootstrap.api: BoxApiClient get() = client
/**
 * All client aliases return the same client instance, so state set through one, such as a token,
 * is seen through every other.
 */
val AppBootstrap.apiClient: BoxApiClient get() = client
val AppBootstrap.boxApi: BoxApiClient get() = client
val AppBootstrap.apiService: BoxApiClient get() = client
val AppBootstrap.failoverCoordinator: BoxApiClient get() = client

// The others.
val AppBootstrap.syncRepository: SyncRepository get() = fileStore
/**
 * authContext reads configManager; the properties below likewise read eventTracker, cache and
 * syncer.
 */
val AppBootstrap.authContext: AuthContext get() = configManager
val AppBootstrap.monitor: DefaultInstance get() = eventTracker
val AppBootstrap.ipFetchScope: IpFetchScope get() = cache
/**
 * ipFetchScope, networkInfo and geoLocator all return cache.
 */
val AppBootstrap.networkInfo: IpFetchScope get() = cache
val AppBootstrap.geoLocator: IpFetchScope get() = cache
/**
 * playbackState reads syncer under the PlaybackCoordinator type.
 */
val AppBootstrap.playbackState: PlaybackCoordinator get() = syncer
