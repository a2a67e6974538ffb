/*
 * Loads store articles and brands with their paged products from the API and publishes them as one
 * immutable state flow. Full loads go through request, which keeps at most one job alive, sets
 * loading and clears error before running, turns non-cancellation failures into an error message
 * and always clears loading at the end. loadNextBrandPage runs outside request: it appends pages
 * under a separate loadingMore flag and does nothing while a full load is running. The close
 * methods reset the related fields.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.retrofit.StoreApiException
import com.example.orehi.retrofit.StoreContentApi
import com.example.orehi.retrofit.unwrapApi
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class StoreContentViewModel @Inject constructor(
  @Named("defaultRetrofit") retrofit: Retrofit,
) : ViewModel() {

  private val api = retrofit.create(StoreContentApi::class.java)

  private val _state = MutableStateFlow(StoreContentState())
  val state: StateFlow<StoreContentState> = _state

  private var job: Job? = null
  private var moreJob: Job? = null

  private fun request(block: suspend () -> Unit) {
    // Cancelling the previous job stops a late response from an older request overwriting the
    // state set by a newer one.
    job?.cancel()
    job = viewModelScope.launch {
      _state.update { it.copy(loading = true, error = null) }
      try {
        block()
      } catch (e: Exception) {
        // Rethrowing cancellation lets a superseded coroutine end without showing an error, while
        // finally still clears loading.
        if (e is CancellationException) throw e
        _state.update { it.copy(error = e.message ?: "Ошибка соединения") }
      } finally {
        _state.update { it.copy(loading = false) }
      }
    }
  }

  /** Статьи. */
  fun loadArticles(page: Int = 1) = request {
    val env = api.articles(page)
    if (!env.success) throw StoreApiException(200, env.error ?: "Не удалось загрузить статьи")
    val items = env.data ?: emptyList()
    // Missing pagination counts as one page, and a zero or negative total is raised to 1, so the
    // page >= pages check stays meaningful.
    val pages = (env.pagination?.totalPages ?: 1).coerceAtLeast(1)
    _state.update { it.copy(articles = items, page = page, pages = pages) }
  }

  /** Полный текст статьи по slug. */
  fun openArticle(slug: String) = request {
    val full = unwrapApi { api.article(slug) }
    _state.update { it.copy(article = full) }
  }

  fun closeArticle() = _state.update { it.copy(article = null, error = null) }

  /** Страница брендов. */
  fun loadBrands() = request {
    val items = unwrapApi { api.brands() }
    _state.update { it.copy(brands = items) }
  }

  /** Бренд + страница его товаров. */
  fun openBrand(slug: String, page: Int = 1) = request {
    // A page still loading for the previous brand must not append to this one.
    moreJob?.cancel()
    val brand = unwrapApi { api.brand(slug) }
    // The brand and its product page load one after the other, so if either fails, neither is
    // written to state.
    val env = api.brandProducts(slug, page)
    if (!env.success) throw StoreApiException(200, env.error ?: "Не удалось загрузить товары бренда")
    val items = env.data ?: emptyList()
    val pages = (env.pagination?.totalPages ?: 1).coerceAtLeast(1)
    _state.update {
      it.copy(brand = brand, brandProducts = items, brandPage = page, brandPages = pages, loadingMore = false)
    }
  }

  /** Догрузить следующую страницу товаров бренда. */
  fun loadNextBrandPage() {
    val s = _state.value
    val brand = s.brand ?: return
    // Example: at brandPage 2 of brandPages 3 this requests page 3, and at 3 of 3 it returns
    // without loading.
    if (s.loadingMore || s.loading || s.brandPage >= s.brandPages) return
    val next = s.brandPage + 1
    moreJob = viewModelScope.launch {
      _state.update { it.copy(loadingMore = true) }
      try {
        val env = api.brandProducts(brand.slug, next)
        if (env.success) {
          val items = env.data ?: emptyList()
          _state.update {
            it.copy(
              brandProducts = it.brandProducts + items,
              brandPage = next,
              brandPages = (env.pagination?.totalPages ?: it.brandPages).coerceAtLeast(1),
            )
          }
        }
      } catch (_: Exception) {
        // Errors while loading more are silently ignored
      } finally {
        _state.update { it.copy(loadingMore = false) }
      }
    }
  }

  fun closeBrand() = _state.update {
    it.copy(brand = null, brandProducts = emptyList(), loadingMore = false, error = null)
  }
}
