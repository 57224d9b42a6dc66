/*
 * Shows a horizontally scrolling, snapping strip of forecast day cards and keeps its scroll
 * position in step with an outside model. HorizontalWeatherPager is the entry point. It shows only
 * a spinner while loading with no days; otherwise it pads the row so one card sits centred over a
 * highlight, builds the list state and a snapper fling behaviour, and syncs the position in both
 * directions. DayPager lays out one Day card per forecast day, keyed by date. Each card stacks the
 * date label, a rendered weather icon, the min/max temperature line, and either a flight-distance
 * or a precipitation value depending on the flight type.
 */
package de.cyvarel.flugwetter.flightplan.airport.calbevex

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.Calbevex
import de.weldaro.warnapp.shared.general.Icon as WeatherIcon
import de.weldaro.warnapp.shared.general.MosmixForecastDay
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.flightplan.airport.calbevex.MosmixForecastDayWrapper.DateEnum
import de.cyvarel.flugwetter.model.ScrollPosition
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior
import app.map.render.IconRenderer
import theme.LoadingIndicatorColor
import theme.SelectedDayColor
import theme.bodyTextStyle
import theme.cardBackgroundColor
import theme.dayTextStyle
import theme.dividerColor
import theme.emphasized
import theme.progressColor
import theme.rememberTextColor
import theme.smallTextStyle
import app.util.BitmapUtils
import app.util.NumberFormatter
import app.util.ViewState

/**
 * Each card is day_card_size wide and 104 dp high. The clip comes before background and clickable
 * so the fill and click area follow the rounded shape, and the border is drawn last so it sits on
 * top.
 */
@Composable
private fun Day(
    flightType: State<FlightType>,
    wrapper: MosmixForecastDayWrapper,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    val backgroundColor = cardBackgroundColor()
    val borderColor = dividerColor()
    val shape = RoundedCornerShape(5.dp)

    // Today's card gets a 2 dp border so it stands out from the other days' 1 dp borders.
    val strokeWidth = if (wrapper.dateEnum == DateEnum.TODAY) 2.dp else 1.dp

    val cardSize = dimensionResource(R.dimen.day_card_size)

    Box(
        modifier = Modifier
            .size(cardSize, 104.dp)
            .padding(horizontal = 2.dp)
            .clip(shape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .border(strokeWidth, borderColor, shape),
        contentAlignment = Alignment.Center
    ) {

        ConstraintLayout(
            Modifier
                .fillMaxSize()
                .padding(4.dp)
        ) {
            // Vertical chain: the date is pinned to the top and the precipitation row to the
            // bottom, the temperature sits directly above the precipitation row, and the icon is
            // centred in the gap between the date and the temperature.
            val (dateRef, iconRef, temperatureRef, precipitationRef) = createRefs()
            val textColor = rememberTextColor()

            // Today shows the localised "today" string; other days show dayLabel, split at its
            // first dot.
            val formattedDay =
                if (wrapper.dateEnum == DateEnum.TODAY) getFormattedTodayText(textColor, context)
                else getFormattedDayText(wrapper.dayLabel, textColor)
            // The spoken description is the plain "today" string for today, otherwise dateLabel,
            // which is a different field from the visible dayLabel.
            val day = if (wrapper.dateEnum == DateEnum.TODAY) getFormattedTodayText(rememberTextColor(), context)
                .toString() else wrapper.dateLabel

            Text(
                text = formattedDay,
                modifier = Modifier
                    .constrainAs(dateRef) {
                        top.linkTo(parent.top)
                        linkTo(start = parent.start, end = parent.end)
                    }
                    .semantics { contentDescription = day },
                color = textColor,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = bodyTextStyle(),
            )

            WeatherIconComposable(
                icon = wrapper.forecast.icon,
                modifier = Modifier
                    .width(30.dp)
                    .constrainAs(iconRef) {
                        linkTo(top = dateRef.bottom, bottom = temperatureRef.top)
                        linkTo(
                            start = parent.start,
                            end = parent.end,
                            startMargin = 4.dp,
                            endMargin = 4.dp
                        )
                    }
            )

            // Temperatur
            TemperatureComposable(
                day = wrapper.forecast,
                textColor = textColor,
                modifier = Modifier.constrainAs(temperatureRef) {
                    linkTo(start = parent.start, end = parent.end)
                    bottom.linkTo(precipitationRef.top)
                }
            )

            // Niederschlag oder PFD
            RainAndSunshineRow(
                flightType = flightType.value,
                wrapper = wrapper,
                textColor = textColor,
                modifier = Modifier.constrainAs(precipitationRef) {
                    linkTo(start = parent.start, end = parent.end)
                    bottom.linkTo(parent.bottom)
                }
            )

        }
    }
}

/**
 * Styles the part of the label before the first dot as emphasized and appends the part after it,
 * dropping the dot itself; for example "Mo.12" becomes emphasized "Mo" followed by plain "12".
 */
@Composable
private fun getFormattedDayText(
    day: String,
    textColor: Color
): AnnotatedString {
    val index = day.indexOf(".")
    val style = dayTextStyle().emphasized().copy(color = textColor)
    return buildAnnotatedString {
        withStyle(style.toSpanStyle()) {
            append(day.substring(0, index))
        }
        append(day.substring(index + 1))
    }
}

/**
 * Wraps the whole localised "today" string in the same emphasized day style that the other days
 * use for their prefix.
 */
@Composable
private fun getFormattedTodayText(
    textColor: Color,
    context: Context
): AnnotatedString {
    val style = dayTextStyle().emphasized().copy(color = textColor)
    return buildAnnotatedString {
        withStyle(style.toSpanStyle()) {
            append(context.getString(R.string.today))
        }
    }
}

/**
 * Builds the spoken temperature as "<min label>: <min>°C | <max label>: <max>°C". This gives
 * screen readers the labels and full units that the compact visible text leaves out.
 */
private fun accessibilityTemperatureText(
    day: MosmixForecastDay,
    context: Context
): String {
    val temperatureMin = NumberFormatter.format(day.temperatureMin, 0, "°C")
    val temperatureMax = NumberFormatter.format(day.temperatureMax, 0, "°C")
    val separator = " | "
    return ("${context.getString(R.string.accessibility_min_temperature)}: $temperatureMin" +
            separator
            + "${context.getString(R.string.accessibility_max_temperature)}: $temperatureMax")
}

/**
 * Visible compact form, for example a min of 3 and a max of 11 gives "3° | 11°" (after
 * NumberFormatter formatting).
 */
private fun temperatureText(day: MosmixForecastDay): String {
    val temperatureMin = NumberFormatter.format(day.temperatureMin, 0, "°")
    val temperatureMax = NumberFormatter.format(day.temperatureMax, 0, "°")
    val separator = " | "
    return "$temperatureMin$separator$temperatureMax"
}

/**
 * For THERMAL flights the row shows the flight distance in km with the PFD icon; for every other
 * flight type it shows precipitation in mm with the drop icon. In both branches the precipitation
 * string is the icon's content description.
 */
@Composable
private fun RainAndSunshineRow(
    flightType: FlightType,
    wrapper: MosmixForecastDayWrapper,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Keyed on nothing, so the string is read once and kept for as long as this row stays in
        // the composition.
        val precipitationDescription = remember {
            context.getString(R.string.station_messwerte_niederschlag)
        }
        if (flightType == FlightType.THERMAL) {
            IconWithText(
                iconRes = R.drawable.ic_pfd_small,
                iconTint = Color(wrapper.flightDistanceColor),
                text = wrapper.flightDistanceText,
                unit = "km",
                subtitle = precipitationDescription,
                textColor = textColor,
                textSize = 0
            )
        } else {
            IconWithText(
                iconRes = R.drawable.ic_drop,
                iconTint = Color(wrapper.precipitationColor),
                text = wrapper.precipitationText,
                unit = "mm",
                subtitle = precipitationDescription,
                textColor = textColor,
                textSize = 4
            )
        }
    }
}

@Composable
private fun TemperatureComposable(
    day: MosmixForecastDay,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Both strings are recomputed only when the day value changes, not on every recomposition.
    val contentDescription = remember(day) { accessibilityTemperatureText(day, context) }
    val text = remember(day) { temperatureText(day) }
    Text(
        text = text,
        modifier = modifier.semantics { this.contentDescription = contentDescription },
        color = textColor,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = bodyTextStyle().merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))),
    )
}

/**
 * Icons of type "WW" are drawn at 34 dp with 6 dp bottom padding; all others are drawn at 24 dp.
 * The size is converted to pixels because both branches produce a bitmap of that exact size.
 */
@Composable
private fun WeatherIconComposable(
    icon: WeatherIcon,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val isWwIcon = icon.type == "WW"
    val iconSize = if (isWwIcon) 34.dp else 24.dp
    val iconSizePx = with(LocalDensity.current) { iconSize.toPx() }.toInt()

    // Previews and inspection tools show a fixed bundled drawable instead of calling IconRenderer.
    val inspectionMode = LocalInspectionMode.current
    val weatherIcon =
        if (inspectionMode) {
            BitmapUtils.loadDrawable(
                context,
                R.drawable.ic_bedeckungsgrad_3,
                iconSizePx,
                iconSizePx
            ).toBitmap()
        } else remember(icon) {
            IconRenderer.render(
                context,
                icon,
                iconSizePx,
                iconSizePx
            )
        }

    // When no bitmap comes back, nothing is drawn, and the constraint layout still positions the
    // empty slot.
    if (weatherIcon != null) {
        Image(
            bitmap = weatherIcon.asImageBitmap(),
            contentDescription = "",
            modifier = modifier.padding(bottom = if (isWwIcon) 6.dp else 0.dp)
        )
    }
}

/**
 * The content padding lets the first and last cards scroll to the centre. Each click reports the
 * card's position in wrappers, not its date.
 */
@Composable
private fun DayPager(
    flightType: State<FlightType>,
    listState: LazyListState,
    flingBehavior: FlingBehavior,
    contentPadding: PaddingValues,
    wrappers: List<MosmixForecastDayWrapper>,
    onDayClicked: (index: Int) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        state = listState,
        contentPadding = contentPadding,
        verticalAlignment = Alignment.CenterVertically,
        flingBehavior = flingBehavior,
    ) {
        itemsIndexed(
            wrappers,
            key = { _, item -> item.forecast.dayDate },
            contentType = { _, _ -> null }) { index, wrapper ->
            Day(
                flightType = flightType,
                wrapper = wrapper,
                onClick = { onDayClicked(index) }
            )
        }
    }
}

@OptIn(ExperimentalSnapperApi::class)
@Composable
fun HorizontalWeatherPager(
    isLandscape: Boolean,
    viewState: State<ViewState<Calbevex?>>,
    scrollPosition: State<ScrollPosition>,
    flightType: State<FlightType>,
    onScrollPositionChanged: (currentItem: Int, progress: Float) -> Unit,
    onDayClicked: (Int) -> Unit,
) {
    val data = viewState.value.data
    // A loading state with null or empty days shows only the spinner. This returns before listState
    // and the fling behaviour are created.
    if (viewState.value is ViewState.Loading && data?.days.isNullOrEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(Modifier.size(48.dp), color = LoadingIndicatorColor)
        }
        return
    }
    // The starting page is read only once, and a negative index is clamped to 0; later model
    // changes arrive through the LaunchedEffect below.
    val initialPage = remember { scrollPosition.value.currentItem.coerceAtLeast(0) }
    val cardWidth = dimensionResource(id = R.dimen.day_card_size)
    val cardWidthPx = with(LocalDensity.current) { cardWidth.roundToPx() }
    // In landscape, 30 dp is taken off the screen width before the centring padding is computed.
    var screenWidth = LocalConfiguration.current.screenWidthDp.dp
    if (isLandscape) {
        screenWidth -= 30.dp
    }

    // Padding each side by half the width minus half a card centres a card. For example, a 400 dp
    // screen with 80 dp cards gives 200 − 40 = 160 dp on each side.
    val horizontalPadding = remember(screenWidth) { screenWidth / 2f - cardWidth / 2f }
    val contentPadding = PaddingValues(horizontal = horizontalPadding)

    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialPage)

    // indexOfFirst returns -1 when no day is TODAY, and the elvis only covers null data. With -1,
    // every fling takes the first branch below and is limited only to the list's range.
    val todayIndex = data?.days?.indexOfFirst { day ->
        (day.dateEnum == DateEnum.TODAY)
    } ?: 0

    // Worked example with todayIndex 2: a fling starting at 5 and aiming at 0 lands on 2; one
    // starting at 0 and aiming at 6 also lands on 2; one starting at 2 lands wherever it was
    // aimed.
    val flingBehavior = rememberSnapperFlingBehavior(
        lazyListState = listState,
        endContentPadding = contentPadding.calculateEndPadding(LayoutDirection.Ltr),
        springAnimationSpec = tween(),
        snapIndex = { _, startIndex, targetIndex ->
            // a fling never crosses the current day
            if (startIndex > todayIndex) {
                targetIndex.coerceIn(todayIndex, data?.days?.lastIndex)
            } else if (startIndex < todayIndex) {
                targetIndex.coerceIn(0, todayIndex)
            } else {
                targetIndex
            }
        }
    )

    // These state reads make this composable recompose whenever scrolling, dragging, the first
    // visible index or the offset changes, which drives the sync branch below.
    val isScrollInProgress = listState.isScrollInProgress
    val isDragged by listState.interactionSource.collectIsDraggedAsState()
    val firstVisibleItemScrollOffset by remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }

    // Two-way sync: while the list is idle, the model position is pushed into the list; while it
    // is moving, the list reports back to the model. Keeping the directions separate stops a model
    // update from fighting the user's gesture.
    if (!isScrollInProgress && !isDragged) {
        // from the model, when updated, update the listState
        LaunchedEffect(scrollPosition.value) {
            // The offset is the progress fraction times the card width in pixels; for example,
            // progress 0.5 with a 200 px card scrolls 100 px into currentItem.
            listState.scrollToItem(
                scrollPosition.value.currentItem,
                (scrollPosition.value.progress * cardWidthPx).toInt()
            )
        }
    } else {
        // The reverse of the line above, so 100 px into a 200 px card gives 0.5. The value is
        // clamped to 0..1, and the callback runs during composition on every recomposition while
        // the list is moving.
        val progress = (firstVisibleItemScrollOffset.toFloat() / cardWidthPx).coerceIn(0f, 1f)
        onScrollPositionChanged(firstVisibleItemIndex, progress)
    }
    Column {
        Box(Modifier.fillMaxWidth()) {
            // background highlight of the centered day
            Box(
                Modifier
                    .width(dimensionResource(R.dimen.day_card_size))
                    .height(128.dp)
                    .padding(vertical = 10.dp)
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(5.dp))
                    .background(SelectedDayColor)
            )
            DayPager(
                flightType = flightType,
                listState = listState,
                flingBehavior = flingBehavior,
                contentPadding = contentPadding,
                wrappers = data?.days ?: emptyList(),
                onDayClicked = onDayClicked
            )
        }
        // A reload that already has days keeps the cards visible and shows a 1 dp linear progress
        // bar in place of the divider.
        if (viewState.value is ViewState.Loading) {
            LinearProgressIndicator(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                backgroundColor = dividerColor(),
                color = progressColor(),
            )
        } else {
            Divider(color = dividerColor(), thickness = 1.dp)
        }
    }
}

/**
 * Draws an icon followed by a value and a unit aligned on a shared baseline. textSize is not a
 * font size: it becomes the end padding after the unit, in dp, so passing 0 or 4 changes the
 * trailing space.
 */
@Composable
private fun RowScope.IconWithText(
    iconRes: Int,
    iconTint: Color,
    text: String,
    unit: String,
    subtitle: String,
    textColor: Color,
    textSize: Int,
) {
    // rain or PFD icon
    Icon(
        imageVector = ImageVector.vectorResource(iconRes),
        contentDescription = subtitle,
        modifier = Modifier.padding(end = 2.dp),
        tint = iconTint,
    )

    // rain or PFD value
    Text(
        text = text,
        modifier = Modifier
            .alignByBaseline()
            .padding(end = 1.dp),
        color = textColor,
        fontSize = 16.sp,
        maxLines = 1,
        style = bodyTextStyle().merge(TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))),
    )

    // unit
    Text(
        text = unit,
        modifier = Modifier
            .padding(end = textSize.dp)
            .alignByBaseline(),
        color = textColor,
        fontSize = 10.sp,
        maxLines = 1,
        style = smallTextStyle().merge(
            TextStyle(lineHeight = 0.em, platformStyle = PlatformTextStyle(includeFontPadding = false))
        ),
    )
}
