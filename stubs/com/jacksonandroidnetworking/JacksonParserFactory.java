// Stand-in for com.jacksonandroidnetworking.JacksonParserFactory (Jackson parser of the Fast
// Android Networking library): the parser factory that maps responses to objects with Jackson.
// The app installs it and reads only JSON objects, which need no parser factory.
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.Parser;

public class JacksonParserFactory extends Parser.Factory {
}
