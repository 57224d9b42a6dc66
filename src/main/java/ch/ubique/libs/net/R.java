package ch.ubique.libs.net;

public final class R {
	private R() {
	}
}
