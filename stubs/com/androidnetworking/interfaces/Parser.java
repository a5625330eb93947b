// Stand-in for com.androidnetworking.interfaces.Parser (Fast Android Networking library): a
// converter of a response into a Java object. Factory is what AndroidNetworking.setParserFactory
// takes (e.g. the Jackson one); the JSON requests here answer org.json objects without it.
package com.androidnetworking.interfaces;

public interface Parser {

    abstract class Factory {
    }
}
