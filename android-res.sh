#!/usr/bin/env bash
# Unpacks the AndroidX AARs and jars that Maven copied to target/deps into target/classes and
# compiles src/main/res with Debian's aapt into target/app.apk, plus an R class per library.
set -e
t=target fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/gen $t/attrs && mkdir -p $t/aar $t/gen $t/classes $t/attrs/res/values
for f in $t/deps/*; do
  case $f in
    *.jar) unzip -qo $f -d $t/classes ;;
    *.aar) d=$t/aar/$(basename $f .aar); unzip -qo $f -d $d; unzip -qo $d/classes.jar -d $t/classes ;;
  esac
done
# aapt v1 refuses <id name=…>; core and core-splashscreen name attributes newer than Debian's
# framework-res: a tiny extra "android" package gives just those, with their real ids.
sed -i 's/<id name=/<item type="id" name=/' $t/aar/*/res/values/values.xml
echo '<manifest package="android"/>' > $t/attrs/AndroidManifest.xml
{ echo '<resources>'
  for a in lStar:float:647 windowSplashScreenBackground:color:62c windowSplashScreenAnimatedIcon:reference:62d \
      windowSplashScreenAnimationDuration:integer:62e windowSplashScreenIconBackgroundColor:color:630; do
    IFS=: read n f i <<< "$a"
    echo "<attr name=\"$n\" format=\"$f\"/><public type=\"attr\" name=\"$n\" id=\"0x01010$i\"/>"
  done
  echo '</resources>'; } > $t/attrs/res/values/attrs.xml
aapt package -f -x -M $t/attrs/AndroidManifest.xml -S $t/attrs/res -F $t/attrs.apk
res= pkgs=
for d in $t/aar/*; do
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -I $fw -I $t/attrs.apk \
  -S src/main/res $res -F $t/app.apk -J $t/gen --extra-packages ${pkgs#:}
# The app keeps its own src R.java; the library R classes go beside the AAR classes.
rm $t/gen/de/zensaza/app/R.java
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
