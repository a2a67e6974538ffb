/*
 * Keeps the whole store catalogue screen in one immutable CatalogUiState held in a StateFlow,
 * filled from StoreCatalogApi calls launched in viewModelScope. Construction starts the product
 * list, the home screen and the sale sync. After that, UI events such as search input, filter
 * changes, paging and opening a product each copy new fields into the state through update. List,
 * search, detail, home-feed and sale requests each keep their own Job field, so a newer request
 * can cancel or skip an older one. Search, list, home and detail failures become error strings in
 * the state; sale, next-page and review-refresh failures are dropped, and every catch rethrows
 * CancellationException so cancellation still propagates.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreApiException
import com.example.orehi.retrofit.StoreCatalogApi
import com.example.orehi.retrofit.unwrapApi
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Collections
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this ViewModel and injects the StoreCatalogApi through the constructor; every
 * network call below goes through that one api instance.
 */
@HiltViewModel
class StoreCatalogViewModel @Inject constructor(
    internal val api: StoreCatalogApi,
) : ViewModel() {

    /**
     * Every change goes through update with a copy. Concurrent coroutines therefore build on the
     * latest value rather than on a snapshot taken before they suspended.
     */
    internal val _state = MutableStateFlow(CatalogUiState())
    /**
     * Read-only view for the UI; only this class writes through _state.
     */
    val state: StateFlow<CatalogUiState> = _state

    /**
     * Job for the current openProduct load; openProduct and closeProduct cancel it so a slow
     * response for an earlier product can't overwrite the one now shown.
     */
    private var detailJob: Job? = null
    /**
     * In-flight sale request; syncSale returns early while it is active, so overlapping calls
     * never start a second request.
     */
    private var saleJob: Job? = null
    /**
     * Epoch milliseconds when the last sale attempt finished. Starting at 0 means the first call
     * always passes the 60 s check.
     */
    private var lastSaleSyncAt = 0L

    /**
     * Starts the product list, the home sections and the sale in parallel coroutines; none of them
     * waits for the others.
     */
    init {
        load()
        loadHome()
        syncSale()
    }

    /** Синхронизирует скидку с сервером не чаще раза в 60 с. */
    fun syncSale() {
        // Two guards: skip while a request is running, and skip if the last attempt ended under 60
        // 000 ms ago.
        if (saleJob?.isActive == true) return
        val now = System.currentTimeMillis()
        // For example, an attempt that finished at t=100 000 ms blocks calls until t=160 000 ms.
        if (now - lastSaleSyncAt < SALE_TTL_MS) return
        saleJob = viewModelScope.launch {
            try {
                val env = api.sale()
                // An unsuccessful envelope leaves the current sale untouched rather than clearing
                // it.
                if (env.success) {
                    val sale = env.data
                    // A sale whose percent is 0 or below is stored as null, as is a missing one,
                    // so the state never holds a zero discount.
                    _state.update {
                        it.copy(
                            sale = sale?.takeIf { s -> s.percent > 0 },
                        )
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown; any other error is ignored and the old sale value
                // stays.
                if (e is CancellationException) throw e
            } finally {
                // Stamped in finally, so failed and cancelled attempts also start the 60 s wait
                // and a failing server is retried at most once a minute.
                lastSaleSyncAt = System.currentTimeMillis()
            }
        }
    }

    /**
     * Shared by onSearchInput, loadSearchPage and clearSearch. Each of them cancels it first, so
     * only the latest query can write results.
     */
    private var searchJob: Job? = null

    fun onSearchInput(query: String) {
        // Cancelling here, together with the delay below, makes the input debounced: each
        // keystroke drops the pending request.
        searchJob?.cancel()
        val trimmed = query.trim()
        // Trimmed length decides, e.g. " a " becomes "a" (length 1). All search fields are reset,
        // but searchQuery keeps the raw text so the field shows exactly what was typed.
        if (trimmed.length < 2) {
            _state.update {
                it.copy(
                    searchQuery = query,
                    searchSuggestions = emptyList(),
                    searchSuggestOpen = false,
                    searchLoading = false,
                    searchResults = emptyList(),
                    searchPage = 1,
                    searchTotalPages = 1,
                    searchTotal = 0,
                    searchError = null,
                )
            }
            return
        }
        // The loading flag and open suggestions are set at once, before the debounce delay, so the
        // spinner appears immediately.
        _state.update {
            it.copy(
                searchQuery = query,
                searchSuggestOpen = true,
                searchLoading = true,
                searchError = null,
            )
        }
        searchJob = viewModelScope.launch {
            try {
                // Debounce window: another call within 250 ms cancels this job before the request
                // is sent.
                delay(SEARCH_DEBOUNCE_MS)
                // Always fetches page 1 with 50 items for the suggestions and first results.
                val env = api.search(trimmed, 1, 50)
                // The HTTP call succeeded, so 200 is passed, but the envelope reports a failure;
                // the message becomes searchError in the catch below.
                if (!env.success) throw StoreApiException(200, env.error ?: "Ошибка поиска")
                val raw = env.data.orEmpty()
                // Results are filtered again on the client: only products whose name contains the
                // trimmed query, ignoring case, are kept.
                val products = raw.filter { it.name.contains(trimmed, ignoreCase = true) }
                // searchTotal is the size of the filtered list, not a server count. Suggestions
                // are the first 6 of those products.
                _state.update {
                    it.copy(
                        searchLoading = false,
                        searchResults = products,
                        searchPage = 1,
                        searchTotalPages = 1,
                        searchTotal = products.size,
                        searchSuggestions = products.take(6),
                        searchSuggestOpen = true,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // On error the previous results and suggestions stay; only the loading flag and
                // the message change.
                _state.update {
                    it.copy(
                        searchLoading = false,
                        searchError = e.message ?: "Ошибка поиска",
                    )
                }
            }
        }
    }

    fun submitSearch(query: String? = null) {
        // An explicit argument wins over the stored query. The trimmed value is stored, unlike
        // onSearchInput, which stores the raw text.
        val q = (query ?: _state.value.searchQuery).trim()
        _state.update {
            it.copy(
                searchQuery = q,
                searchSuggestOpen = false,
            )
        }
        // loadSearchPage reads the query back from state, so it must run after the update above;
        // queries under 2 characters only close the suggestions.
        if (q.length >= 2) loadSearchPage(1)
    }

    fun closeSearchSuggestions() {
        _state.update { it.copy(searchSuggestOpen = false) }
    }

    fun clearSearch() {
        // Cancelling first keeps a late response from filling the fields again after they are
        // cleared.
        searchJob?.cancel()
        _state.update {
            it.copy(
                searchQuery = "",
                searchSuggestions = emptyList(),
                searchSuggestOpen = false,
                searchResults = emptyList(),
                searchLoading = false,
                searchPage = 1,
                searchTotalPages = 1,
                searchTotal = 0,
                searchError = null,
            )
        }
    }

    /**
     * Uses the stored searchQuery, not an argument, so callers set the query in state first, as
     * submitSearch does.
     */
    fun loadSearchPage(page: Int) {
        val q = _state.value.searchQuery.trim()
        if (q.length < 2) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                // The loading flag is set inside the coroutine, after the previous job was
                // cancelled.
                _state.update { it.copy(searchLoading = true, searchError = null) }
                val env = api.search(q, page, 50)
                if (!env.success) throw StoreApiException(200, env.error ?: "Ошибка поиска")
                val raw = env.data.orEmpty()
                // Same name filter as onSearchInput, so paged results match the suggestion rules.
                val products = raw.filter { it.name.contains(q, ignoreCase = true) }
                val meta = env.pagination
                // Page and page count come from server pagination, falling back to the requested
                // page and 1; coerceAtLeast keeps a reported 0 pages as 1.
                _state.update {
                    it.copy(
                        searchResults = products,
                        searchPage = meta?.page ?: page,
                        searchTotalPages = (meta?.totalPages ?: 1).coerceAtLeast(1),
                        searchTotal = products.size,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _state.update { it.copy(searchError = e.message ?: "Ошибка поиска") }
            } finally {
                // In finally, the flag clears on success, error or cancellation alike.
                _state.update { it.copy(searchLoading = false) }
            }
        }
    }

    /**
     * Separate flag for pull-to-refresh, so a refresh can be shown apart from the homeLoading set
     * by every home load.
     */
    private val _isRefreshingHome = MutableStateFlow(false)
    val isRefreshingHome: StateFlow<Boolean> = _isRefreshingHome

    /**
     * The flag stays true until loadHomeSuspend returns, which is after all home requests end;
     * finally resets it even when the scope is cancelled.
     */
    fun refreshHome() {
        viewModelScope.launch {
            _isRefreshingHome.value = true
            try {
                loadHomeSuspend()
            } finally {
                _isRefreshingHome.value = false
            }
        }
    }

    fun loadHome() {
        // Fire-and-forget variant used at start; it does not touch isRefreshingHome.
        viewModelScope.launch { loadHomeSuspend() }
    }

    internal suspend fun <T> loadSection(
        failures: MutableList<String>,
        label: String,
        block: suspend () -> ApiEnvelope<List<T>>,
    ): List<T> =
        try {
            unwrapApi(block)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            failures += "$label: ${e.message ?: "ошибка"}"
            emptyList()
        }

    internal suspend fun <T> loadHomeSuspendGet(
        failures: MutableList<String>,
        label: String,
        block: suspend () -> ApiEnvelope<List<T>>,
    ): List<T> = loadSection(failures, label, block)

    internal suspend fun loadHomeFiltersInner() = api.filters()

    private suspend fun loadHomeSuspend() {
        // homeError is cleared up front and rebuilt from this run's failures at the end.
        _state.update { it.copy(homeLoading = true, homeError = null) }
        // Several child coroutines append failure labels concurrently, so the list is
        // synchronized.
        val failed = Collections.synchronizedList(mutableListOf<String>())
        // Runs a request through unwrapApi. On any non-cancellation error it records "label:
        // message" and returns an empty list, so one failed section does not abort the others.
        suspend fun <T> get(label: String, block: suspend () -> ApiEnvelope<List<T>>): List<T> =
            loadSection(failed, label, block)

        // Seed ленты сбрасывается перед загрузкой первой страницы.
        homeFeedSeed = null
        // coroutineScope returns only after every child launched inside it finishes, so the final
        // update sees all results.
        coroutineScope {
            // Banners are written as soon as they arrive, independently of the combined update
            // below.
            val bannerJob = launch {
                val banners = get("banners") { api.banners() }
                _state.update { it.copy(banners = banners) }
            }
            // Keeps the whole envelope, not just the list, because seed and pagination are needed.
            // An unsuccessful envelope or an error yields null and a "feed: …" entry.
            val feedD = async {
                try {
                    val env = api.popularPage(1, HOME_FEED_PAGE_SIZE, null)
                    if (env.success) env else {
                        failed += "feed: ${env.error ?: "ошибка"}"
                        null
                    }
                } catch (cancel: CancellationException) {
                    throw cancel
                } catch (e: Exception) {
                    failed += "feed: ${e.message ?: "ошибка"}"
                    null
                }
            }
            val brandsD = async { get("brands") { api.brands() } }
            val categoriesD = async { get("categories") { api.categories() } }
            val filtersD = async { get("filters") { api.filters() } }
            // Price range is a single value, so it can't use get; a failure yields null instead of
            // an empty list.
            val rangeD = async {
                try {
                    unwrapApi { api.priceRange() }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    failed += "price-range: ${e.message ?: "ошибка"}"
                    null
                }
            }

            val firstPage = feedD.await()
            // The seed is only taken from a loaded first page; otherwise it stays null from the
            // reset above.
            if (firstPage != null) homeFeedSeed = firstPage.seed
            val brands = brandsD.await()
            val categories = categoriesD.await()
            val filters = filtersD.await()
            val priceRange = rangeD.await()
            // Joining the banner job means homeLoading turns false only after the banners are in
            // state too.
            bannerJob.join()
            // A missing page falls back to page 1 of 1, so loadHomeFeedNext will not ask for more.
            val feedPage = firstPage?.pagination?.page ?: 1
            val feedTotalPages = firstPage?.pagination?.totalPages ?: 1
            val homeFeed = firstPage?.data.orEmpty()

            // Current selections are passed through the normalize functions with the freshly
            // loaded lists. homeError joins failures with "; ", e.g. "brands: timeout; filters:
            // timeout", in completion order, or is null when nothing failed.
            _state.update { s ->
                    s.copy(
                        homeLoading = false,
                        homeFeed = homeFeed,
                        homeFeedPage = feedPage,
                        homeFeedTotalPages = feedTotalPages.coerceAtLeast(1),
                        homeFeedLoadingMore = false,
                        categories = categories,
                        brands = brands,
                        filters = filters,
                        priceRange = priceRange,
                        selectedCategories = normalizeCategorySlugs(s.selectedCategories, categories),
                        selectedBrands = normalizeBrandSlugs(s.selectedBrands, brands),
                        selectedFilters = normalizeFilterSlugs(s.selectedFilters, filters),
                        homeError = failed.takeIf { it.isNotEmpty() }?.joinToString("; "),
                    )
                }
        }
    }

    /**
     * Held outside the UI state; sent with each next-page request and replaced only by a non-null
     * seed from the response.
     */
    private var homeFeedSeed: String? = null
    private var homeFeedJob: Job? = null

    fun loadHomeFeedNext() {
        val s = _state.value
        // Stops at the last page, e.g. page 3 of 3, or while a previous next-page load is still
        // flagged.
        if (s.homeFeedLoadingMore || s.homeFeedPage >= s.homeFeedTotalPages) return
        // Second guard on the Job itself, which covers the gap before the flag is set inside the
        // coroutine.
        if (homeFeedJob?.isActive == true) return
        homeFeedJob = viewModelScope.launch {
            try {
                _state.update { it.copy(homeFeedLoadingMore = true) }
                // Uses the snapshot s taken before launching: page + 1 and the same page size of
                // 12 as the first page.
                val env = api.popularPage(
                    s.homeFeedPage + 1,
                    HOME_FEED_PAGE_SIZE,
                    homeFeedSeed,
                )
                if (!env.success) {
                    throw StoreApiException(200, env.error ?: "Не удалось загрузить товары")
                }
                // Keeps the old seed when the response has none.
                homeFeedSeed = env.seed ?: homeFeedSeed
                // Merges into the latest state, not the snapshot; distinctBy keeps the first item
                // for each id, so overlapping pages do not duplicate products.
                _state.update { st ->
                    val merged = (st.homeFeed + env.data.orEmpty()).distinctBy { it.id }
                    st.copy(
                        homeFeed = merged,
                        homeFeedPage = env.pagination?.page ?: (s.homeFeedPage + 1),
                        homeFeedTotalPages = (env.pagination?.totalPages ?: 1).coerceAtLeast(1),
                    )
                }
            } catch (e: Exception) {
                // Other errors are dropped and the page number is unchanged, so the next call
                // retries the same page.
                if (e is CancellationException) throw e
            } finally {
                // Если корутину отменили до catch — не оставляем спиннер навсегда.
                _state.update { st ->
                    if (st.homeFeedLoadingMore) st.copy(homeFeedLoadingMore = false) else st
                }
            }
        }
    }

    /**
     * query defaults to the stored one, so filter setters can call load() without arguments.
     */
    fun load(page: Int = 1, query: String = _state.value.query) {
        // Cancels the previous list request so only the latest filter combination writes products.
        listJob?.cancel()
        listJob = viewModelScope.launch {
            try {
                // The query is saved before reading value, so the snapshot below already contains
                // it.
                _state.update { it.copy(loading = true, error = null, query = query) }
                val value = _state.value
            val search = query.trim().takeIf { it.isNotBlank() }
            // Sorted before joining so the same selection gives the same parameter, e.g.
            // {"shoes","bags"} becomes "bags,shoes"; an empty selection is sent as null.
            val categories = value.selectedCategories.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
            val brands = value.selectedBrands.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
            val filters = value.selectedFilters.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
            // false becomes null, so the in-stock parameter is only sent when it is true.
            val inStockOnly = value.inStock.takeIf { it }
            val env = api.products(
                page = page,
                search = search,
                filters = filters,
                categories = categories,
                brands = brands,
                inStock = inStockOnly,
                sortBy = value.sortBy,
                sortOrder = value.sortOrder,
                priceMin = value.priceMin,
                priceMax = value.priceMax,
            )
            if (!env.success) {
                throw StoreApiException(200, env.error ?: "Не удалось загрузить товары")
            }
            val products = env.data.orEmpty()
            val meta = env.pagination
            // Replaces the list, unlike loadNextPage, which appends.
            _state.update {
                it.copy(
                    products = products,
                    page = meta?.page ?: page,
                    totalPages = (meta?.totalPages ?: 1).coerceAtLeast(1),
                )
            }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // On error the previous products stay visible with the message.
                _state.update {
                    it.copy(
                        error = e.message ?: "Ошибка соединения",
                    )
                }
            } finally {
                // Clears loading on success, error or cancellation; the check avoids emitting a
                // copy when it is already false.
                _state.update { if (it.loading) it.copy(loading = false) else it }
            }
        }
    }

    fun loadNextPage() {
        val value = _state.value
        // Skipped while a full load runs, while another page is loading, or on the last page.
        if (value.loading || value.loadingMore || value.page >= value.totalPages) return

        viewModelScope.launch {
            try {
                _state.update { it.copy(loadingMore = true) }
                val nextPage = value.page + 1
                // Builds the same parameters as load from the snapshot value; the in-stock rule is
                // the same, false sends null.
                val search = value.query.trim().takeIf { it.isNotBlank() }
                val categories = value.selectedCategories.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
                val brands = value.selectedBrands.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
                val filters = value.selectedFilters.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
                val env = api.products(
                    page = nextPage,
                    search = search,
                    filters = filters,
                    categories = categories,
                    brands = brands,
                    inStock = value.inStock.takeIf { it },
                    sortBy = value.sortBy,
                    sortOrder = value.sortOrder,
                    priceMin = value.priceMin,
                    priceMax = value.priceMax,
                )
                if (!env.success) {
                    throw StoreApiException(200, env.error ?: "Не удалось загрузить товары")
                }
                val moreProducts = env.data.orEmpty()
                val meta = env.pagination
                _state.update {
                    it.copy(
                        products = (it.products + moreProducts).distinctBy { product -> product.id },
                        page = meta?.page ?: nextPage,
                        totalPages = (meta?.totalPages ?: 1).coerceAtLeast(1),
                    )
                }
            } catch (e: Exception) {
                // Errors are dropped; page stays the same, so scrolling again retries it.
                if (e is CancellationException) throw e
            } finally {
                _state.update { if (it.loadingMore) it.copy(loadingMore = false) else it }
            }
        }
    }

    fun toggleCategory(slug: String) {
        // The slug is resolved against the loaded categories; if normalizing yields nothing, the
        // trimmed input is used.
        val normalized = normalizeCategorySlugs(setOf(slug), _state.value.categories).firstOrNull() ?: slug.trim()
        _state.update {
            // A selected entry matches if it equals the normalized slug ignoring case after
            // trimming, or equals the raw slug exactly. A match is removed; otherwise the
            // normalized slug is added.
            val match = it.selectedCategories.firstOrNull { s -> s.trim().equals(normalized.trim(), true) || s == slug }
            it.copy(selectedCategories = if (match != null) it.selectedCategories - match else it.selectedCategories + normalized)
        }
        // Each toggle reloads the list from page 1 with the new selection.
        load()
    }

    fun toggleBrand(slug: String) {
        // Same toggle rule as categories, checked against the loaded brands.
        val normalized = normalizeBrandSlugs(setOf(slug), _state.value.brands).firstOrNull() ?: slug.trim()
        _state.update {
            val match = it.selectedBrands.firstOrNull { s -> s.trim().equals(normalized.trim(), true) || s == slug }
            it.copy(selectedBrands = if (match != null) it.selectedBrands - match else it.selectedBrands + normalized)
        }
        load()
    }

    fun toggleFilter(slug: String) {
        // Same toggle rule as categories, checked against the loaded filters.
        val normalized = normalizeFilterSlugs(setOf(slug), _state.value.filters).firstOrNull() ?: slug.trim()
        _state.update {
            val match = it.selectedFilters.firstOrNull { s -> s.trim().equals(normalized.trim(), true) || s == slug }
            it.copy(selectedFilters = if (match != null) it.selectedFilters - match else it.selectedFilters + normalized)
        }
        load()
    }

    fun applyFilters(
        categories: Set<String>,
        brands: Set<String>,
        filters: Set<String>,
        inStock: Boolean,
        priceMin: Double?,
        priceMax: Double?,
        sortBy: String = _state.value.sortBy,
        sortOrder: String = _state.value.sortOrder,
    ) {
        // All sets are normalized against the loaded lists, then written in one update, so only
        // one load follows instead of one per field.
        val normalizedCategories = normalizeCategorySlugs(categories, _state.value.categories)
        val normalizedBrands = normalizeBrandSlugs(brands, _state.value.brands)
        val normalizedFilters = normalizeFilterSlugs(filters, _state.value.filters)
        _state.update {
            it.copy(
                selectedCategories = normalizedCategories,
                selectedBrands = normalizedBrands,
                selectedFilters = normalizedFilters,
                inStock = inStock,
                priceMin = priceMin,
                priceMax = priceMax,
                sortBy = sortBy,
                sortOrder = sortOrder,
            )
        }
        load()
    }

    fun setPriceRange(min: Double?, max: Double?) {
        // Like the other setters below, writes the value and reloads from page 1.
        _state.update { it.copy(priceMin = min, priceMax = max) }
        load()
    }

    fun setInStock(value: Boolean) {
        _state.update { it.copy(inStock = value) }
        load()
    }

    fun setSort(field: String, order: String) {
        // require throws IllegalArgumentException for any other value, before the state changes.
        require(field in setOf("name", "createdAt", "price", "popular"))
        require(order in setOf("asc", "desc"))
        _state.update { it.copy(sortBy = field, sortOrder = order) }
        load()
    }

    /**
     * Sort order and the text query are kept; only the filter fields reset.
     */
    fun resetFilters() {
        _state.update {
            it.copy(
                selectedCategories = emptySet(),
                selectedBrands = emptySet(),
                selectedFilters = emptySet(),
                inStock = false,
                priceMin = null,
                priceMax = null,
            )
        }
        load()
    }

    /** [addToHistory] = false — назад по истории (не пушим в стек). */
    fun openProduct(slug: String, addToHistory: Boolean = true) {
        // Cancelling first keeps an older product's response from overwriting the new one.
        detailJob?.cancel()
        val current = _state.value.selected?.slug
        // A different product pushes the current slug; back navigation keeps the stack, which
        // closeProduct has already popped. Otherwise the history is cleared, e.g. viewing "a" and
        // opening "b" gives [a], reopening "b" gives [].
        val nextHistory = when {
            addToHistory && current != null && current != slug ->
                _state.value.productHistory + current
            !addToHistory -> _state.value.productHistory
            else -> emptyList()
        }
        // Searched in the order products, homeFeed, searchResults, related, so something can be
        // shown before the full product arrives.
        val preloaded = _state.value.products.find { it.slug == slug }
            ?: _state.value.homeFeed.find { it.slug == slug }
            ?: _state.value.searchResults.find { it.slug == slug }
            ?: _state.value.related.find { it.slug == slug }

        detailJob = viewModelScope.launch {
            try {
                // The previous product's related items and reviews are cleared; selected keeps the
                // old item only if it has the same slug.
                _state.update {
                    it.copy(
                        productLoading = true,
                        productError = null,
                        selected = preloaded ?: it.selected?.takeIf { s -> s.slug == slug },
                        related = emptyList(),
                        productReviews = emptyList(),
                        productOwnReview = null,
                        productAverageRating = null,
                        productHistory = nextHistory,
                    )
                }
                // A failure here goes to the outer catch and becomes productError.
                val product = unwrapApi { api.product(slug) }
                _state.update { it.copy(selected = product) }
                // Related items are optional: any non-cancellation error becomes an empty list.
                val related = try {
                    unwrapApi { api.related(slug) }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    emptyList()
                }
                val reviewsEnvelope = try {
                    // Needs product.id from the load above. An unsuccessful envelope or error
                    // gives null, which leaves reviews empty and rating values null.
                    api.reviews(product.id).takeIf { it.success }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    null
                }
                _state.update { s ->
                    s.copy(
                        related = related,
                        productReviews = reviewsEnvelope?.data.orEmpty(),
                        productOwnReview = reviewsEnvelope?.ownReview,
                        productAverageRating = reviewsEnvelope?.averageRating,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _state.update {
                    it.copy(
                        productError = e.message ?: "Не удалось открыть товар",
                    )
                }
            } finally {
                // The loading flag clears on success, error or cancellation.
                _state.update { if (it.productLoading) it.copy(productLoading = false) else it }
            }
        }
    }

    fun closeProduct() {
        detailJob?.cancel()
        val history = _state.value.productHistory
        // Back navigation, e.g. history [a, b] reopens "b" and leaves [a]. The history is trimmed
        // in state first, because openProduct with addToHistory = false reads it from there.
        if (history.isNotEmpty()) {
            val previousSlug = history.last()
            val trimmed = history.dropLast(1)
            _state.update { it.copy(productHistory = trimmed) }
            openProduct(previousSlug, addToHistory = false)
            return
        }
        // With no history the detail is closed entirely and all product fields are reset.
        _state.update {
            it.copy(
                productLoading = false,
                selected = null,
                related = emptyList(),
                productReviews = emptyList(),
                productOwnReview = null,
                productAverageRating = null,
                productHistory = emptyList(),
            )
        }
    }

    /** Перезагружает отзывы товара; при неуспешном ответе состояние не меняется. */
    fun refreshReviews(productId: String) {
        // Not tied to detailJob, so it keeps running if the product changes.
        viewModelScope.launch {
            try {
                // An unsuccessful response returns without touching state.
                val env = api.reviews(productId).takeIf { it.success } ?: return@launch
                _state.update { s ->
                    s.copy(
                        productReviews = env.data.orEmpty(),
                        productOwnReview = env.ownReview,
                        productAverageRating = env.averageRating,
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
            }
        }
    }

    /**
     * Request used by load(); it is cancelled and replaced on each call.
     */
    private var listJob: Job? = null
}
