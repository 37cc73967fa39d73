package com.evtelio.mergespore.resources;

public final class R {
}
