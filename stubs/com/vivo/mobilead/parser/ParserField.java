// Stand-in for the vendor ad SDK's parser fields: where an ad came from.
package com.vivo.mobilead.parser;

public class ParserField {
    public static class MediaSource {
        public static final int VIVO = 1;
    }
}
