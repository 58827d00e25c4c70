[
  {
    "apkName": "flybird",
    "packageName": "com.demo.flybird",
    "adVersion": "2",
    "adPicUrl_landscape": "{host}/Ad/pic/flybird_lan.jpg",
    "adPicUrl_portrait": "{host}/Ad/pic/flybird_por.jpg",
    "downloadUrl": "{host}/Ad/static/test.apk"
  },
  {
    "apkName": "racecar",
    "packageName": "com.demo.racecar",
    "adVersion": "2",
    "adPicUrl_landscape": "{host}/Ad/pic/racecar_lan.jpg",
    "adPicUrl_portrait": "{host}/Ad/pic/racecar_por.jpg",
    "downloadUrl": "{host}/Ad/static/test.apk"
  }
]
