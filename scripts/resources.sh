#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR libraries, then makes R and the binary resource
# table with aapt from the app's resources and the libraries' resources.
set -euo pipefail
target=$1 gen=$2
aar=$target/aar
mkdir -p "$gen" "$target/classes"
res_args=() packages=()
for f in "$aar"/*.aar; do
	name=$(basename "$f" .aar)
	dir=$aar/$name
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
	if [[ $name == monitor-* ]]; then
		cp "$dir/classes.jar" "$aar/monitor-classes.jar"
		continue
	fi
	unzip -q -o "$dir/classes.jar" -d "$target/classes"
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
