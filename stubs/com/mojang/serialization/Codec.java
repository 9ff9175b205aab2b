// Stand-in for Mojang's DataFixerUpper Codec: turns a value into saved data and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    String encode(A value);

    A decode(String data);

    static <A> Codec<A> of(Function<A, String> encoder, Function<String, A> decoder) {
        return new Codec<>() {
            public String encode(A value) { return encoder.apply(value); }
            public A decode(String data) { return decoder.apply(data); }
        };
    }
}
