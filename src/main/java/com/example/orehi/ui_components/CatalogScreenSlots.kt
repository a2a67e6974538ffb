/*
 * Holds a fixed set of composable lambdas as fields of one singleton object, so a screen can pass
 * the same instance as a slot argument instead of building a new lambda on each call. Each field
 * draws one small piece of UI: a heading, a button label, a back-arrow icon, a stepper sign, a
 * form text or a progress indicator. Most of them use DeepGreen. The receiver
 * type of each field decides where it fits: LazyItemScope and LazyGridItemScope for list and grid
 * items, RowScope for row slots such as button content, AnimatedVisibilityScope for animated
 * content, and no receiver for plain slots. The fields keep no state, and only loadingBadge
 * depends on another field.
 */
package com.example.orehi.ui_components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import com.example.orehi.ui.theme.DeepGreen

/**
 * As an object, it creates its fields once, on first access, and every caller shares them; since
 * no field reads or writes state, one instance serves all callers.
 */
internal object CatalogScreenSlots {
  /**
   * Heading for a lazy list that carries its own padding (16 dp horizontal, 8 dp vertical), so the
   * item around it needs no extra spacing.
   */
  internal val catalogHeading: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(text = "Каталог",
        color = DeepGreen,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
  }

  internal val resetFiltersButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Сбросить")
  }

  internal val applyFiltersButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Применить")
  }

  /**
   * A 46 dp white circle with an 8 dp shadow and a 1 dp light border, drawn inside
   * AnimatedVisibility. Its content, loadingBadgeSpinner, is read each time this lambda runs, not
   * when the object is built, so it does no harm that the field is declared further down.
   */
  internal val loadingBadge: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    Surface(modifier = Modifier.size(46.dp), shape =
        CircleShape, color = Color.White, shadowElevation = 8.dp,
        border = BorderStroke(1.dp, Color(0xFFD6E6D4)), content = loadingBadgeSpinner)
  }

  internal val allBrandsButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Все бренды →",
        color = DeepGreen,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold)
  }

  /**
   * Full-width bar with no padding, unlike centeredProgressBar, which centers a bar of default
   * width and adds 8 dp above and below.
   */
  internal val fullWidthProgressBar: @Composable LazyItemScope.() -> Unit = @Composable {
    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
  }

  /**
   * A 26 dp spinner with a 2.5 dp stroke, centered in the 46 dp circle from loadingBadge,
   * which leaves (46 − 26) / 2 = 10 dp on each side.
   */
  internal val loadingBadgeSpinner: @Composable () -> Unit = @Composable {
    Box(contentAlignment = Alignment.Center) {
      CircularProgressIndicator(modifier = Modifier.size(26.dp), color = Color(0xFF82C325), strokeWidth = 2.5.dp)
    }
  }

  internal val resetButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Сбросить")
  }

  /**
   * This field and the ArrowBack fields secondBackIcon and thirdBackIcon look the same but
   * are separate instances, so changing one leaves the other two as they are.
   */
  internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint =
        DeepGreen)
  }

  internal val wholeCatalogButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Весь каталог →",
        color = DeepGreen,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold)
  }

  internal val centeredProgressBar: @Composable LazyItemScope.() -> Unit = @Composable {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment =
        Alignment.Center) {
      LinearProgressIndicator()
    }
  }

  internal val clearButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Очистить", color = DeepGreen, fontSize = 13.sp)
  }

  /**
   * Grid-cell version of the loading indicator: a 28 dp spinner with a 3 dp stroke, 16 dp padding
   * on every side, centered across the cell width.
   */
  internal val gridLoadingSpinner: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
      CircularProgressIndicator(modifier = Modifier.size(28.dp), color = DeepGreen, strokeWidth = 3.dp)
    }
  }

  /**
   * The same label also appears in secondRetryButtonContent and thirdRetryButtonContent as
   * separate instances.
   */
  internal val retryButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Повторить")
  }

  internal val secondBackIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint =
        DeepGreen)
  }

  internal val secondRetryButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Повторить")
  }

  internal val thirdRetryButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Повторить")
  }

  internal val previousButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Назад")
  }

  internal val nextButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text("Далее")
  }

  internal val thirdBackIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint =
        DeepGreen)
  }

  /**
   * Stepper signs for slots with no receiver; this one and plusSign share size, weight
   * and color, so the two controls match.
   */
  internal val minusSign: @Composable () -> Unit = @Composable {
    Text(text = "−",
        color = DeepGreen,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold)
  }

  internal val plusSign: @Composable () -> Unit = @Composable {
    Text(text = "+",
        color = DeepGreen,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold)
  }

  internal val signInToReviewButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Войти, чтобы оставить отзыв",
        color = DeepGreen,
        fontWeight = FontWeight.SemiBold)
  }

  /**
   * Plain slot texts for a review form. Most come in pairs of a short title and a longer hint
   * (Заголовок and Коротко о главном, Достоинства and Что понравилось, Недостатки and Что не
   * понравилось), while Ваш отзыв stands alone.
   */
  internal val reviewTitleLabel: @Composable () -> Unit = @Composable {
    Text("Заголовок")
  }

  internal val reviewTitleHint: @Composable () -> Unit = @Composable {
    Text("Коротко о главном")
  }

  internal val reviewTextLabel: @Composable () -> Unit = @Composable {
    Text("Ваш отзыв")
  }

  internal val prosLabel: @Composable () -> Unit = @Composable {
    Text("Достоинства")
  }

  internal val prosHint: @Composable () -> Unit = @Composable {
    Text("Что понравилось")
  }

  internal val consLabel: @Composable () -> Unit = @Composable {
    Text("Недостатки")
  }

  internal val consHint: @Composable () -> Unit = @Composable {
    Text("Что не понравилось")
  }

  /**
   * A white × at 14 sp bold, which shows only if the caller puts it on a darker background.
   */
  internal val crossMark: @Composable () -> Unit = @Composable {
    Text(text = "×",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold)
  }

  /**
   * The label is already uppercase in the string and is set in white serif with 1 sp letter
   * spacing, so it relies on the caller's button color to stay readable.
   */
  internal val addToCartButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "В КОРЗИНУ",
        color = Color.White,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Serif,
        letterSpacing = 1.sp)
  }
}

/*
 * Supplies three fixed composable lambdas: a back-arrow icon, a contact card body and an email
 * field label. The card body pads its content by 18.dp and stacks a bold serif heading above the
 * contact paragraphs.
 */
/**
 * As a Kotlin object, its lambdas are created once, on first access, and that same instance is
 * handed out on every later use.
 */
object ContactSlots {
    private val contactParagraphs = listOf(
        "Вопросы о заказах и доставке — в чате поддержки, вкладка «Сообщения».",
        "Сайт магазина: https://appstore.example",
    )

    /**
     * Back arrow icon.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = DeepGreen
        )
    }

    /**
     * Card content: heading followed by the contact paragraphs.
     */
    internal val contactCard: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The heading reuses the back arrow's dark green tint, while the paragraphs below use
            // a lighter tone.
            Text("Информация о связи", color = DeepGreen, fontSize = 16.sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold)
            // Emits one Text per entry, in list order, with 10.dp between neighbours; an empty
            // list leaves only the heading.
            for (line in contactParagraphs) {
                // A 19.sp line height over 13.sp text adds leading when a paragraph wraps.
                Text(line, color = Color(0xFF3E473D), fontSize = 13.sp, lineHeight = 19.sp)
            }
        }
    }

    /**
     * Email field label.
     */
    internal val emailLabel: @Composable () -> Unit = {
        Text("Ваш email", color = Color(0xFF9E9E9E), fontSize = 14.sp)
    }
}
