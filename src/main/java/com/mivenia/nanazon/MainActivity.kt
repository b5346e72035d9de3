/*
 * Shows an animated splash screen when the activity starts, then hides it. MainActivity holds a
 * showSplash flag and passes SplashScreen a callback that clears it. SplashScreen keeps an alpha
 * and a vertical-offset Animatable for each of its three elements: the logo, the welcome text and
 * the version text. One LaunchedEffect fades and lifts them in, one after another, and then calls
 * the callback, which removes SplashScreen from composition.
 */
package com.mivenia.nanazon

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * showSplash is held with remember, so it survives recomposition but starts as true again whenever
 * the activity is recreated.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                var showSplash by remember { mutableStateOf(true) }
                // Once onFinish clears the flag, SplashScreen leaves composition, which also
                // cancels its LaunchedEffect and any animation still running.
                if (showSplash) SplashScreen(onFinish = { showSplash = false })
            }
        }
    }
}

@Composable
fun SplashScreen(onFinish: () -> Unit) {
    // Each element starts fully transparent and 24 pixels below its resting place, because
    // graphicsLayer translation is measured in pixels, not dp.
    val logoAlpha = remember { Animatable(0f) }
    val logoY     = remember { Animatable(24f) }
    val brandAlpha = remember { Animatable(0f) }
    val brandY     = remember { Animatable(24f) }
    val versionAlpha = remember { Animatable(0f) }
    val versionY     = remember { Animatable(24f) }

    // Keyed on Unit, so the sequence runs once each time SplashScreen enters composition. Each
    // launch starts a child coroutine that animates while the parent keeps counting delays. This
    // staggers the starts: the logo runs from 200 to 1100 ms, the brand text from 800 to 1800 ms,
    // and the version text from 1200 to 2100 ms.
    LaunchedEffect(Unit) {
        delay(200)

        launch { logoAlpha.animateTo(1f, tween(900, easing = FastOutSlowInEasing)) }
        launch { logoY.animateTo(0f, tween(900, easing = FastOutSlowInEasing)) }

        delay(600)

        launch { brandAlpha.animateTo(1f, tween(1000, easing = FastOutSlowInEasing)) }
        launch { brandY.animateTo(0f, tween(1000, easing = FastOutSlowInEasing)) }

        delay(400)

        launch { versionAlpha.animateTo(1f, tween(900, easing = FastOutSlowInEasing)) }
        launch { versionY.animateTo(0f, tween(900, easing = FastOutSlowInEasing)) }

        // The delays add up to 200+600+400+900 = 2100 ms, the moment the version animation ends,
        // so onFinish fires as the last element settles.
        delay(900)

        onFinish()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        // spacedBy(0.dp) adds no gap of its own, so the Spacers alone set the spacing.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // 1. Logo
            Image(
                painter = painterResource(id = R.drawable.logo_nanazon),
                contentDescription = "Nanazon",
                modifier = Modifier
                    .size(140.dp)  // ← tweak this to make the logo bigger/smaller
                    .graphicsLayer {
                        // The Animatable values are read inside the graphicsLayer block, so each
                        // frame updates only the layer and does not recompose the Image.
                        alpha = logoAlpha.value
                        translationY = logoY.value
                    },
            )

            Spacer(Modifier.height(10.dp))

            // 2. Brand name
            Text(
                text = "Welcome to Nanazon",
                modifier = Modifier.graphicsLayer {
                    alpha = brandAlpha.value
                    translationY = brandY.value
                },
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.9f),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp,
            )

            Spacer(Modifier.height(14.dp))

            // 3. Version, in plain secondary text
            Text(
                text = "v1.0.0",
                modifier = Modifier.graphicsLayer {
                    alpha = versionAlpha.value
                    translationY = versionY.value
                },
                color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.45f),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.5.sp,
            )
        }
    }
}
