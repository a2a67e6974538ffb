/*
 * Decides whether a link points at the shop and turns such a link into one in-app navigation
 * callback. isOrehiUrl is a yes/no test on host and path prefixes. handleAppUrlNavigation parses
 * the URL and gathers category, filter and brand values from the query through
 * extractQueryParamSet and decodeQueryParamValue. It then runs the first route that matches, in a
 * fixed order. It does not call isOrehiUrl, and it returns true for any non-blank input, falling
 * back to the catalog.
 */
package com.example.orehi.ui_components

import android.net.Uri
import java.net.URLDecoder

/** Determine whether the given [rawUrl] belongs to the site. */
fun isOrehiUrl(rawUrl: String?): Boolean {
    if (rawUrl.isNullOrBlank()) return false
    val trimmed = rawUrl.trim()
    // A leading slash is a relative link, so it is taken as on-site without parsing.
    if (trimmed.startsWith("/")) return true
    return try {
        // Adding a scheme to text such as "shop.example/cart" makes Uri.parse read the first part
        // as the host rather than the whole string as a path.
        val normalized = if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else "https://$trimmed"
        val uri = Uri.parse(normalized)
        val host = uri.host.orEmpty().lowercase()
        val path = uri.path.orEmpty().lowercase()
        val lower = trimmed.lowercase()
        // One match is enough. The path tests use startsWith, so "/productsx" also matches. The
        // shop.example tests read the trimmed text itself, so they match only text written without
        // a scheme.
        host.contains("orehi") ||
            host == "203.0.113.7" || host == "localhost" || host == "127.0.0.1" ||
            lower.startsWith("shop.example") || lower.startsWith("www.shop.example") ||
            path.startsWith("/products") || path.startsWith("/product") ||
            path.startsWith("/breeders") || path.startsWith("/breeder") || path.startsWith("/brands") ||
            path.startsWith("/catalog") || path.startsWith("/category") ||
            path.startsWith("/cart") || path.startsWith("/favorites") || path.startsWith("/profile") ||
            path.startsWith("/account") || path.startsWith("/delivery") || path.startsWith("/contacts") ||
            path.startsWith("/contact")
    } catch (_: Exception) {
        false
    }
}

/**
 * Turns '+' into a space before decoding, so the fallback gets the same result. "red%20rose+x"
 * becomes "red rose x". Malformed percent escapes make the decoder throw, and the text is then
 * returned undecoded.
 */
fun decodeQueryParamValue(raw: String): String {
    val normalized = raw.replace('+', ' ')
    return try {
        URLDecoder.decode(normalized, "UTF-8").trim()
    } catch (_: Exception) {
        normalized.trim()
    }
}

/**
 * Merges the values of all keys. Each value is split on ',' or ';', decoded, and dropped if empty.
 * The linked set keeps the order values are first seen and drops duplicates:
 * "brand=a,b&brands=b;c" gives {a, b, c}.
 */
fun extractQueryParamSet(uri: Uri, vararg keys: String): Set<String> {
    val values = linkedSetOf<String>()
    for (key in keys) {
        val rawValues = try {
            // getQueryParameters throws on opaque URIs; that case yields no values.
            uri.getQueryParameters(key)
        } catch (_: Exception) {
            emptyList()
        }
        rawValues.forEach { raw ->
            raw.split(',', ';')
                .map { decodeQueryParamValue(it) }
                .filter { it.isNotEmpty() }
                .forEach(values::add)
        }
    }
    return values
}

/**
 * Parse and handle a site [rawUrl]. Provide callbacks to customize behavior.
 * Returns true if the URL was handled (navigation or action executed).
 */
fun handleAppUrlNavigation(
    rawUrl: String?,
    onProduct: (String) -> Unit = {},
    onCatalogFilters: (
        categories: Set<String>,
        brands: Set<String>,
        labels: Set<String>
    ) -> Unit = { _, _, _ -> },
    onCatalog: () -> Unit = {},
    onBrands: (selectedBrandName: String?) -> Unit = {},
    onCart: () -> Unit = {},
    onFavorites: () -> Unit = {},
    onProfile: () -> Unit = {},
    onDelivery: () -> Unit = {},
    onContacts: () -> Unit = {}
): Boolean {
    if (rawUrl.isNullOrBlank()) return false
    return try {
        val normalized = if (rawUrl.startsWith("/") || rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl else "https://$rawUrl"
        val uri = Uri.parse(normalized)
        val path = uri.path.orEmpty().lowercase()
        val segments = uri.pathSegments.orEmpty()
        // Takes one unsplit value and prefers "brand" over "breeder".
        val selectedBrandFromQuery = (uri.getQueryParameter("brand") ?: uri.getQueryParameter("breeder"))
            ?.let(::decodeQueryParamValue)
        val categoriesFromQuery = extractQueryParamSet(uri, "category", "categories")
        val filtersFromQuery = extractQueryParamSet(uri, "filter", "filters")
        val brandsFromQuery = extractQueryParamSet(uri, "brand", "brands", "breeder", "breeders")

        // Branches are tried in order and the first match wins. "breeder" or "brands" anywhere in
        // the path, for example "/catalog/brands", opens brands unless category or filter queries
        // are present.
        when {
            (path.contains("breeder") || path.contains("brands")) &&
                categoriesFromQuery.isEmpty() &&
                filtersFromQuery.isEmpty() -> {
                // A blank explicit brand falls back to the first split brand, and to null if there
                // is none.
                onBrands(selectedBrandFromQuery?.ifBlank { null } ?: brandsFromQuery.firstOrNull())
                true
            }
            path.endsWith("/delivery") || path == "/delivery" -> { onDelivery(); true }
            path.endsWith("/contacts") || path == "/contacts" || path.endsWith("/contact") || path == "/contact" -> { onContacts(); true }
            path.endsWith("/cart") || path == "/cart" -> { onCart(); true }
            path.endsWith("/favorites") || path == "/favorites" -> { onFavorites(); true }
            path.endsWith("/profile") || path == "/profile" || path.endsWith("/account") || path == "/account" -> { onProfile(); true }
            // Only a bare product link opens details: "/products/abc" calls onProduct("abc").
            // Adding any filter, category or brand query sends it to the catalog branch instead.
            segments.size >= 2 && (segments[0].equals("products", true) || segments[0].equals("product", true)) &&
                segments[1].isNotBlank() && filtersFromQuery.isEmpty() && categoriesFromQuery.isEmpty() && brandsFromQuery.isEmpty() -> {
                onProduct(segments[1])
                true
            }
            segments.size >= 2 && (segments[0].equals("category", true) || segments[0].equals("categories", true)) &&
                segments[1].isNotBlank() -> {
                // "/category/roses?filter=new" gives categories {roses} and labels {new}, because
                // filter values are passed as labels.
                val categories = categoriesFromQuery + decodeQueryParamValue(segments[1])
                onCatalogFilters(categories, brandsFromQuery, filtersFromQuery)
                true
            }
            // Uses contains, so "/products" without an id lands here.
            path.contains("product") || path.contains("catalog") || path.contains("category") -> {
                if (categoriesFromQuery.isEmpty() && filtersFromQuery.isEmpty() && brandsFromQuery.isEmpty()) {
                    onCatalog()
                } else {
                    onCatalogFilters(categoriesFromQuery, brandsFromQuery, filtersFromQuery)
                }
                true
            }
            else -> {
                // Unmatched paths, the root included, open the catalog.
                onCatalog()
                true
            }
        }
    } catch (_: Exception) {
        // A parse failure still counts as handled after the catalog opens.
        onCatalog()
        true
    }
}
