package org.brarotro.mobile.messaging.resources;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class R {

	private R() {
		super();
	}

	public static final class drawable {

		// Icons
		public static final int mm_ic_button_accept = 2131231092;
		public static final int mm_ic_button_decline = 2131231093;

		private drawable() {
			super();
		}
	}

	public static final class string {
		public static final int mm_button_accept = 2131820770;
		public static final int mm_button_cancel = 2131820771;
		public static final int mm_button_decline = 2131820772;
		public static final int mm_button_open = 2131820773;

		private string() {
			super();
		}
	}
}
