/*
 * Maps user-supplied category, brand and filter tokens onto the slugs of loaded catalog entries,
 * so differently written tokens resolve to one canonical value. Each normalizer trims a token and
 * compares it against slug, name and id: exactly, with '+' read as a space, and after punctuation
 * folding. It returns the first match's slug, or the token with '+' as spaces when nothing
 * matches. Category trees are flattened first so nested categories can match.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.StoreBrand
import com.example.orehi.retrofit.StoreCategory
import com.example.orehi.retrofit.StoreFilter

internal const val HOME_FEED_PAGE_SIZE = 12
internal const val SEARCH_DEBOUNCE_MS = 250L
internal const val SALE_TTL_MS = 60_000L

// Folds '+', '-', '_' and runs of whitespace into single spaces, lowercased, for loose matching.
private fun normalizeTokenForComparison(raw: String): String =
    raw.trim()
        .replace('+', ' ')
        .replace('-', ' ')
        .replace('_', ' ')
        .replace(Regex("\\s+"), " ")
        .lowercase()

/**
 * Depth-first pre-order: each parent comes before its descendants, so [A(children=[B])] gives [A,
 * B]; null children count as empty.
 */
fun flattenStoreCategories(categories: List<StoreCategory>): List<StoreCategory> =
    categories.flatMap { listOf(it) + flattenStoreCategories(it.children.orEmpty()) }

/**
 * Matching runs over the flattened tree, so the first hit in pre-order wins; duplicate results
 * collapse in the returned set.
 */
fun normalizeCategorySlugs(tokens: Set<String>, categories: List<StoreCategory>): Set<String> {
    if (tokens.isEmpty()) return emptySet()
    val all = flattenStoreCategories(categories)
    return tokens.mapNotNull { token ->
        val trimmed = token.trim()
        // Blank tokens are dropped rather than passed through.
        if (trimmed.isEmpty()) return@mapNotNull null
        val plusAsSpace = trimmed.replace('+', ' ').trim()
        val tokenNorm = normalizeTokenForComparison(trimmed)
        // With no categories loaded there is nothing to map against, so the '+'-decoded token is
        // kept as is.
        if (all.isEmpty()) return@mapNotNull plusAsSpace
        all.firstOrNull { category ->
            val slug = category.slug.trim()
            val slugNorm = normalizeTokenForComparison(slug)
            val name = category.name.trim()
            val nameNorm = normalizeTokenForComparison(name)
            // Example: token "Summer+Sale" gives plusAsSpace "Summer Sale" and tokenNorm "summer
            // sale"; slug "summer-sale" folds to "summer sale", so "summer-sale" is returned. The
            // id is compared only with the trimmed token.
            slug.equals(trimmed, ignoreCase = true) ||
                slug.equals(plusAsSpace, ignoreCase = true) ||
                slugNorm == tokenNorm ||
                name.equals(trimmed, ignoreCase = true) ||
                name.equals(plusAsSpace, ignoreCase = true) ||
                nameNorm == tokenNorm ||
                category.id.equals(trimmed, ignoreCase = true)
        }?.slug?.trim() ?: plusAsSpace
    }.toSet()
}

/**
 * Same matching order as for categories, but brands may lack a slug, so a matched brand without
 * one yields its id.
 */
fun normalizeBrandSlugs(tokens: Set<String>, brands: List<StoreBrand>): Set<String> {
    if (tokens.isEmpty()) return emptySet()
    return tokens.mapNotNull { token ->
        val trimmed = token.trim()
        if (trimmed.isEmpty()) return@mapNotNull null
        val plusAsSpace = trimmed.replace('+', ' ').trim()
        val tokenNorm = normalizeTokenForComparison(trimmed)
        if (brands.isEmpty()) return@mapNotNull plusAsSpace
        brands.firstOrNull { brand ->
            val brandSlug = brand.slug.orEmpty().trim()
            val slugNorm = normalizeTokenForComparison(brandSlug)
            val brandName = brand.name.trim()
            val nameNorm = normalizeTokenForComparison(brandName)
            (brandSlug.isNotEmpty() &&
                (brandSlug.equals(trimmed, ignoreCase = true) ||
                    brandSlug.equals(plusAsSpace, ignoreCase = true) ||
                    slugNorm == tokenNorm)) ||
                brandName.equals(trimmed, ignoreCase = true) ||
                brandName.equals(plusAsSpace, ignoreCase = true) ||
                nameNorm == tokenNorm ||
                brand.id.equals(trimmed, ignoreCase = true)
        }?.let { found ->
            found.slug?.trim()?.ifEmpty { null } ?: found.id
        } ?: plusAsSpace
    }.toSet()
}

/**
 * Mirrors the brand normalizer for filters, including the fallback to id when a matched filter has
 * no slug.
 */
fun normalizeFilterSlugs(tokens: Set<String>, filters: List<StoreFilter>): Set<String> {
    if (tokens.isEmpty()) return emptySet()
    return tokens.mapNotNull { token ->
        val trimmed = token.trim()
        if (trimmed.isEmpty()) return@mapNotNull null
        val plusAsSpace = trimmed.replace('+', ' ').trim()
        val tokenNorm = normalizeTokenForComparison(trimmed)
        if (filters.isEmpty()) return@mapNotNull plusAsSpace
        filters.firstOrNull { filter ->
            val filterSlug = filter.slug.orEmpty().trim()
            val slugNorm = normalizeTokenForComparison(filterSlug)
            val filterName = filter.name.trim()
            val nameNorm = normalizeTokenForComparison(filterName)
            (filterSlug.isNotEmpty() &&
                (filterSlug.equals(trimmed, ignoreCase = true) ||
                    filterSlug.equals(plusAsSpace, ignoreCase = true) ||
                    slugNorm == tokenNorm)) ||
                filterName.equals(trimmed, ignoreCase = true) ||
                filterName.equals(plusAsSpace, ignoreCase = true) ||
                nameNorm == tokenNorm ||
                filter.id.equals(trimmed, ignoreCase = true)
        }?.let { found ->
            found.slug?.trim()?.ifEmpty { null } ?: found.id
        } ?: plusAsSpace
    }.toSet()
}
