/*
 * Uploads picked photos in order, appending each server-returned image to the review's list and
 * reporting progress and errors through Compose state.
 */
package com.example.orehi.ui_components

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.example.orehi.presentation.StoreReviewViewModel
import com.example.orehi.retrofit.StoreReviewImage
import java.util.concurrent.CancellationException

internal suspend fun uploadSelectedImages(
    exceedsLimit: Boolean,
    selectedUris: List<Uri>,
    uploadingImages: MutableState<Boolean>,
    imageUploadError: MutableState<String?>,
    context: Context,
    reviewViewModel: StoreReviewViewModel,
    reviewImages: MutableState<List<StoreReviewImage>>,
) {
    uploadingImages.value = true
    // The limit message is set first, yet every given uri is still uploaded; any later failure
    // replaces it.
    imageUploadError.value = if (exceedsLimit) "Можно прикрепить не более 5 фото" else null
    selectedUris.forEach { uri ->
        try {
            val part = chatImagePart(context, uri)
            // Size is read after the upload returns, so with two images attached the new one gets
            // sortOrder 2.
            reviewImages.value = reviewImages.value + reviewViewModel.uploadImage(part).copy(sortOrder = reviewImages.value.size)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            imageUploadError.value = error.message ?: "Не удалось загрузить фото"
        }
    }
    uploadingImages.value = false
}
