// Stand-in for the Google Analytics v4 HitBuilders (Play services): the builders only assemble
// parameter maps; no network.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds Google Analytics hit maps through builders sharing one generic base, whose self-typed
 * parameter lets chained calls keep the subclass type; each subclass constructor presets &t, a
 * null value removes its key, and build copies the values, then adds the product action's fields
 * and each product's fields under &pr1, &pr2 in the order the products were added.
 */
public class HitBuilders {

	public static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> mMap = new HashMap<String, String>();
		private final List<Product> mProducts = new ArrayList<Product>();
		private ProductAction mProductAction;

		@SuppressWarnings("unchecked")
		private T self() {
			return (T) this;
		}

		public T set(String key, String value) {
			if (value == null) {
				mMap.remove(key);
			} else {
				mMap.put(key, value);
			}
			return self();
		}

		public T addProduct(Product product) {
			mProducts.add(product);
			return self();
		}

		public T setProductAction(ProductAction action) {
			mProductAction = action;
			return self();
		}

		/** Copies the URL's utm_ query parameters into the campaign keys (&cs, &cm, &cn, &cc, &ck, &ci). */
		public T setCampaignParamsFromUrl(String url) {
			Uri query = Uri.parse(url);
			set("&cs", query.getQueryParameter("utm_source"));
			set("&cm", query.getQueryParameter("utm_medium"));
			set("&cn", query.getQueryParameter("utm_campaign"));
			set("&cc", query.getQueryParameter("utm_content"));
			set("&ck", query.getQueryParameter("utm_term"));
			set("&ci", query.getQueryParameter("utm_id"));
			return self();
		}

		/** A copy of the parameters, with added products as &pr1.., &pr2.. and the product action. */
		public Map<String, String> build() {
			Map<String, String> result = new HashMap<String, String>(mMap);
			if (mProductAction != null) {
				result.putAll(mProductAction.build());
			}
			for (int i = 0; i < mProducts.size(); i++) {
				result.putAll(mProducts.get(i).build("&pr" + (i + 1)));
			}
			return result;
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			set("&t", "screenview");
		}
	}

	/** Older name for a screen view hit. */
	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			set("&t", "timing");
		}

		public TimingBuilder setCategory(String category) {
			return set("&utc", category);
		}

		public TimingBuilder setValue(long value) {
			return set("&utt", Long.toString(value));
		}

		public TimingBuilder setVariable(String variable) {
			return set("&utv", variable);
		}

		public TimingBuilder setLabel(String label) {
			return set("&utl", label);
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			set("&t", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("&exd", description);
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			return set("&exf", fatal ? "1" : "0");
		}
	}
}
