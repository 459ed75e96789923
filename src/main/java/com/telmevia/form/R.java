package com.telmevia.form;

public final class R {
    private R() {
    }
}
