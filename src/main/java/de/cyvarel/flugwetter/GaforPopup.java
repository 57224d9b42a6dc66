/*
 * Fills and animates the GAFOR region popup on the map screen. The constructor binds the views
 * once and pairs each localized description label with a one-letter key. showRegionData builds a
 * title, a description and a symbol line from a region and its data point, then either slides the
 * popup in or refreshes it in place. showPopup and hidePopup animate the popup and the "tap" hint
 * in opposite directions, so exactly one of the two ends up visible. Extra texts are looked up by
 * building resource names from data values at runtime.
 */
package de.cyvarel.flugwetter;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import app.map.render.AssetUtils;

import de.weldaro.warnapp.shared.map.GaforDataPoint;
import de.weldaro.warnapp.shared.map.GaforRegion;
import de.weldaro.warnapp.shared.map.GaforSymbolInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GaforPopup {

	/**
	 * Keys are paired by position with R.array.gafor_description_labels, so that array must keep
	 * this order and hold no more than five entries.
	 */
	private static final String[] DESCRIPTION_KEYS = new String[] {"c", "o", "d", "m", "x"};

	private Context context;
	private View popupView;
	private TextView titleView;
	private TextView valueView;
	private TextView valueLine2View;
	private TextView valueLine3View;
	private View hintView;
	private ScrollView scrollView;

	private String packageName;

	private HashMap<String, String> descriptionLabels;

	/**
	 * Matches the leading run of letters and spaces, e.g. "D2" gives "D", which is lowercased to
	 * the key "d"; a value starting with a digit yields an empty match that has no label.
	 */
	private Pattern labelPattern = Pattern.compile("[a-zA-Z\\s]*");

	public GaforPopup(View root, View.OnClickListener closeBtnListener) {
		this.context = root.getContext();
		this.packageName = context.getPackageName();

		this.popupView = root.findViewById(R.id.gafor_karte_popup);
		this.titleView = root.findViewById(R.id.gafor_karte_popup_title);
		this.valueView = root.findViewById(R.id.gafor_karte_popup_value);
		this.valueLine2View = root.findViewById(R.id.gafor_karte_popup_value_line_2);
		this.valueLine3View = root.findViewById(R.id.gafor_karte_popup_value_line_3);
		this.hintView = root.findViewById(R.id.gafor_karte_antippen_hint);
		this.scrollView = root.findViewById(R.id.gafor_karte_popup_scrollview);
		root.findViewById(R.id.gafor_karte_popup_close).setOnClickListener(closeBtnListener);

		String[] descriptionTexts = this.context.getResources().getStringArray(R.array.gafor_description_labels);
		descriptionLabels = new HashMap<>();
		for (int i = 0; i < descriptionTexts.length; i++) {
			descriptionLabels.put(DESCRIPTION_KEYS[i], descriptionTexts[i]);
		}
	}

	/**
	 * Resolves a string resource by name at runtime; getIdentifier returns 0 for an unknown name,
	 * and the caller then gets null and skips that text.
	 */
	private String getStringByName(String name) {
		int id = context.getResources().getIdentifier(name, "string", packageName);
		if (id > 0) {
			return context.getString(id);
		}
		return null;
	}

	private void showPopup() {
		// Starts the popup shifted down by its height minus the hint's height, so it appears to
		// rise out of the hint's position; getHeight is only valid after layout, which is why
		// showRegionData posts this call.
		popupView.setTranslationY(popupView.getHeight() - hintView.getHeight());
		popupView.setAlpha(0.0f);
		popupView.setVisibility(View.VISIBLE);

		ViewPropertyAnimator animator = popupView.animate();
		animator.translationY(0);
		animator.alpha(1.0f);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();

		// The hint fades out while the popup fades in, and it is removed from layout whether the
		// fade finishes or is cancelled.
		ViewPropertyAnimator hintViewAnimator = hintView.animate();
		hintView.setAlpha(1.0f);
		hintViewAnimator.alpha(0.0f);
		hintViewAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				hintView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				hintView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		hintViewAnimator.start();
	}

	/**
	 * Cancels any running show animation first, so a half-finished slide-in cannot overwrite this
	 * slide-out.
	 */
	public void hidePopup() {
		ViewPropertyAnimator animator = popupView.animate();
		animator.cancel();
		animator.translationY(popupView.getHeight() - hintView.getHeight());
		animator.alpha(0.0f);
		animator.start();
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				popupView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				popupView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		// Clearing the hint's listener stops a pending fade-out from setting the hint to GONE
		// after it has been made visible again here.
		hintView.animate().cancel();
		hintView.animate().setListener(null);
		hintView.setVisibility(View.VISIBLE);
		hintView.setAlpha(0.0f);
		hintView.animate().alpha(1.0f).start();
	}

	/**
	 * Title placeholders are filled from the region's id, name and altitude.
	 */
	public void showRegionData(GaforRegion r, GaforDataPoint dataPoint) {
		String titleFormat = context.getString(R.string.gafor_map_popup_title);
		String title = AssetUtils.replacePlaceholders(
				titleFormat,
				"REGION_ID",
				String.valueOf(r.getRegionId()),
				"REGION_NAME",
				r.getName(),
				"REGION_ALTITUDE",
				String.valueOf(r.getAltitude()));

		titleView.setText(title);

		String description = null;
		String stringKey;

		String value = dataPoint.getValue();
		if (value != null) {
			Matcher m = labelPattern.matcher(value);

			StringBuilder textBuilder = new StringBuilder();
			if (m.find() && descriptionLabels.containsKey(m.group().toLowerCase())) {
				String texts = descriptionLabels.get(m.group().toLowerCase());
				textBuilder.append(texts);

				// The added text is named after the whole value, e.g. "gafor_add_text_d2" for
				// "D2". A value without such a text gets its label alone.
				stringKey = "gafor_add_text_" + value.toLowerCase();
				String text = getStringByName(stringKey);
				if (text != null) {
					textBuilder.append("\n");
					textBuilder.append(text);
				}
			}
			// The description stays empty when the value's leading letters match no label; that
			// empty text selects the missing-data branch below.
			description = textBuilder.toString();
		}

		// werte
		StringBuilder fullValueSb = new StringBuilder(value);

		// For each symbol, the value line gets " <spatial> <symbol>", and this builder gets the
		// localized spatial text followed by the symbol text, e.g. "D2" with one symbol becomes
		// "D2 <spatial> <symbol>".
		StringBuilder symbolBuilder1 = new StringBuilder();
		if (dataPoint.getSymbols() != null && !dataPoint.getSymbols().isEmpty()) {
			for (GaforSymbolInfo symbolInfo : dataPoint.getSymbols()) {
				String symbol = symbolInfo.getSymbol();
				String spatial = symbolInfo.getSpatialCoverage();

				if (symbol != null && !symbol.isEmpty()) {
					fullValueSb.append(" ");
					fullValueSb.append(spatial);
					fullValueSb.append(" ");
					fullValueSb.append(symbol);

					if (spatial != null && !spatial.isEmpty()) {
						String spatialString = getStringByName("gafor_spatial_" + spatial.toLowerCase());
						if (spatialString != null) {
							if (symbolBuilder1.length() > 0) {
								symbolBuilder1.append(", ");
							}
							symbolBuilder1.append(spatialString);
							symbolBuilder1.append(" ");
						}
					}

					String sym = getStringByName("gafor_symbol_" + symbol.toLowerCase());
					if (sym != null) {
						symbolBuilder1.append(sym);
					}
				}
			}
		}

		if (description.length() > 0) {
			valueView.setText(fullValueSb.toString());

			valueLine2View.setText(description);

			valueLine2View.setVisibility(View.VISIBLE);

			String line3Text = symbolBuilder1.toString();

			if (!line3Text.isEmpty()) {
				valueLine3View.setText(line3Text);

				valueLine3View.setVisibility(View.VISIBLE);
			} else {
				valueLine3View.setVisibility(View.GONE);
			}

		} else {
			valueLine2View.setVisibility(View.GONE);
			valueLine3View.setVisibility(View.GONE);
			valueView.setText(context.getString(R.string.missing_animation_data));
		}

		// A popup that is GONE must animate in; one that is already showing only has its content
		// swapped.
		final boolean isNew = (popupView.getVisibility() == View.GONE);

		ViewPropertyAnimator popupshowAnimator = popupView.animate();
		// Stops any hide animation and drops its listener, so a pending end callback cannot set
		// the popup back to GONE.
		popupshowAnimator.cancel();
		popupshowAnimator.setListener(null);

		if (isNew) {
			// INVISIBLE still takes part in layout, so by the time the posted showPopup runs, the
			// popup has a measured height for its start offset.
			popupView.setVisibility(View.INVISIBLE);
			popupView.post(() -> showPopup());
		} else {
			popupView.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		}

		// New content always starts scrolled to the top.
		scrollView.scrollTo(0, 0);
	}
}
