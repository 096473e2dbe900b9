#!/usr/bin/env bash
# Baut die Ressourcen mit Debians aapt (aapt1), wie es der Android-Build täte:
# entpackt die AARs aus target/aar, macht ihre res/values für aapt1 lesbar, erzeugt
# target/resources.ap_ (liest Robolectric) und die R-Klassen der Bibliotheken, und legt
# die Klassen der AARs nach target/classes (androidx.test nach target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PAKETE=androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core:androidx.customview.poolingcontainer:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup

rm -rf target/aarx target/generated-sources/r
mkdir -p target/aarx target/classes target/test-classes target/generated-sources/r
res=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    ordner=target/aarx/$name
    mkdir -p "$ordner"
    unzip -q -o "$aar" -d "$ordner"
    ziel=target/classes
    case $name in monitor|espresso-idling-resource) ziel=target/test-classes ;; esac
    for jar in "$ordner"/classes.jar "$ordner"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$ziel"
    done
    if [ -d "$ordner/res" ]; then
        # aapt1 kennt weder <id name=…/>, noch format= an android:-Attributen, noch android:lStar (API 31)
        find "$ordner/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$ordner/res")
    fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$PAKETE" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -J target/generated-sources/r -F target/resources.ap_
# Die R-Klasse der App ist src/main/java/at/kdv/ptwklient/R.java (public.xml hält ihre Werte)
rm -f target/generated-sources/r/at/kdv/ptwklient/R.java
