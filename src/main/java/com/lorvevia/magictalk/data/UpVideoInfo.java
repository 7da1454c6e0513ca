package com.lorvevia.magictalk.data;

public class UpVideoInfo {
}
