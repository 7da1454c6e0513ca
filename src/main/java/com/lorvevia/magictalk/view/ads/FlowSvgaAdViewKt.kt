package com.lorvevia.magictalk.view.ads
