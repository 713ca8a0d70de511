package com.zalvidor.phoenix;

public final class R {
}
