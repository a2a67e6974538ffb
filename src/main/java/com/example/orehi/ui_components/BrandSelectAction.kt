/*
 * A no-argument callback that passes the captured brand's slug to onBrands when invoked.
 */
package com.example.orehi.ui_components

import com.example.orehi.retrofit.StoreBrand

private class BrandSelectAction(private val onBrands: (String) -> Unit, private val brand: StoreBrand) :
    () -> Unit {
    override fun invoke() {
        onBrands(brand.slug ?: return)
    }
}
