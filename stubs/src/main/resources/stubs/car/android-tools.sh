#!/bin/sh
# Stand-in for the car's Android tools (getprop, pm, am, dumpsys, settings, appops, cmd, content, wm, toybox, logcat, app_process), state in $CAR_ROOT/state.
S="$CAR_ROOT/state"
P="$S/packages"
tool=$(basename "$0")

# value of key in a key=value file
val() { [ -f "$1" ] && sed -n "s/^$2=//p" "$1" | tail -n 1; }
# sets key=value in a file
put() { mkdir -p "$(dirname "$1")"; { [ -f "$1" ] && grep -v "^$2=" "$1"; echo "$2=$3"; } > "$1.new"; mv "$1.new" "$1"; }
del() { [ -f "$1" ] && { grep -v "^$2=" "$1" > "$1.new"; mv "$1.new" "$1"; }; }
user_of() { u=$(cat "$S/current_user" 2>/dev/null || echo 0); [ "$1" = current ] || [ -z "$1" ] || u=$1; echo "$u"; }
installed() { [ -f "$P/$1/info" ] && grep -q " $2 " "$P/$1/users" 2>/dev/null; }
unknown() { echo "Exception occurred while executing '$1':"; echo "java.lang.IllegalArgumentException: Unknown package: $2"; exit 255; }

pm() {
  sub=$1; shift; U=; flags=" "; a1=; a2=; a3=
  while [ $# -gt 0 ]; do
    case "$1" in
      --user) U=$2; shift 2 ;;
      --install-reason|-i|--installer) shift 2 ;;
      -*) flags="$flags$1 "; shift ;;
      *) if [ -z "$a1" ]; then a1=$1; elif [ -z "$a2" ]; then a2=$1; else a3=$1; fi; shift ;;
    esac
  done
  set -- "$a1" "$a2" "$a3"
  U=$(user_of "$U")
  case "$sub" in
  install)
    apk=$a1
    badging=$(aapt dump badging "$apk" 2>/dev/null) || { echo "Failure [INSTALL_PARSE_FAILED_NOT_APK: Failed to parse $apk]"; exit 1; }
    line=$(echo "$badging" | grep '^package:')
    pkg=$(echo "$line" | sed -n "s/.* name='\([^']*\)'.*/\1/p")
    vc=$(echo "$line" | sed -n "s/.* versionCode='\([^']*\)'.*/\1/p")
    vn=$(echo "$line" | sed -n "s/.* versionName='\([^']*\)'.*/\1/p")
    old=$(val "$P/$pkg/info" versionCode)
    if [ -n "$old" ]; then
      case "$flags" in *" -r "*) ;; *) echo "Failure [INSTALL_FAILED_ALREADY_EXISTS: Attempt to re-install $pkg without first uninstalling.]"; exit 1 ;; esac
      case "$flags" in *" -d "*) ;; *) [ "${vc:-0}" -lt "$old" ] && { echo "Failure [INSTALL_FAILED_VERSION_DOWNGRADE]"; exit 1; } ;; esac
    fi
    mkdir -p "$CAR_ROOT/data/app/$pkg" "$P/$pkg"
    cp "$apk" "$CAR_ROOT/data/app/$pkg/base.apk"
    uid=$(val "$P/$pkg/info" userId)
    [ -n "$uid" ] || uid=$((10000 + $(ls "$P" | wc -l)))
    put "$P/$pkg/info" userId "$uid"; put "$P/$pkg/info" versionCode "${vc:-0}"; put "$P/$pkg/info" versionName "$vn"
    put "$P/$pkg/info" codePath "/data/app/$pkg"
    put "$P/$pkg/info" launcher "$(echo "$badging" | sed -n "s/^launchable-activity: name='\([^']*\)'.*/\1/p" | head -n 1)"
    echo "$badging" | sed -n "s/^uses-permission: name='\([^']*\)'.*/\1/p" > "$P/$pkg/requested"
    aapt dump xmltree "$apk" AndroidManifest.xml 2>/dev/null | awk '
      /E: (activity|activity-alias) / { a = 1; next }
      a && /A: android:name/ { sub(/.*="/, ""); sub(/".*/, ""); print; a = 0 }
      /E: / { a = 0 }' | sed "s/^\./$pkg./" > "$P/$pkg/activities"
    installed "$pkg" "$U" || { u=$(cat "$P/$pkg/users" 2>/dev/null); echo "${u:- } $U " | tr -s ' ' > "$P/$pkg/users"; }
    case "$flags" in *" -g "*) sort -u "$P/$pkg/requested" "$P/$pkg/granted.$U" -o "$P/$pkg/granted.$U" 2>/dev/null || cp "$P/$pkg/requested" "$P/$pkg/granted.$U" ;; esac
    echo Success ;;
  list)
    if [ "$a1" = users ]; then
      echo "Users:"; for u in $(cat "$S/users" 2>/dev/null || echo 0); do echo "	UserInfo{$u:User $u:c13} running"; done; return
    fi
    for d in "$P"/*/; do
      pkg=$(basename "$d"); [ -f "$d/info" ] || continue
      installed "$pkg" "$U" || continue
      [ -n "$a2" ] && case "$pkg" in *"$a2"*) ;; *) continue ;; esac
      case "$flags" in *" -d "*) [ -f "$d/disabled.$U" ] || continue ;; esac
      case "$flags" in *" -e "*) [ -f "$d/disabled.$U" ] && continue ;; esac
      out="package:$pkg"
      case "$flags" in *" --show-versioncode "*) out="$out versionCode:$(val "$d/info" versionCode)" ;; esac
      case "$flags" in *" -U "*) out="$out uid:$(val "$d/info" userId)" ;; esac
      echo "$out"
    done ;;
  path)
    installed "$1" "$U" || exit 1
    echo "package:$(val "$P/$1/info" codePath)/base.apk" ;;
  uninstall)
    installed "$1" "$U" || { echo "Failure [DELETE_FAILED_INTERNAL_ERROR]"; exit 1; }
    sed "s/ $U / /" "$P/$1/users" > "$P/$1/users.new"; mv "$P/$1/users.new" "$P/$1/users"
    if [ "$(tr -d ' \n' < "$P/$1/users")" = "" ]; then rm -rf "$P/$1" "$CAR_ROOT/data/app/$1"; fi
    rm -rf "$CAR_ROOT/data/user/$U/$1"
    echo Success ;;
  grant|revoke)
    installed "$1" "$U" || unknown "$sub" "$1"
    grep -qx "$2" "$P/$1/requested" || { echo "Exception occurred while executing '$sub':"; echo "java.lang.SecurityException: Package $1 has not requested permission $2"; exit 255; }
    f="$P/$1/granted.$U"; touch "$f"; grep -vx "$2" "$f" > "$f.new"; mv "$f.new" "$f"
    [ "$sub" = grant ] && echo "$2" >> "$f" ;;
  clear)
    installed "$1" "$U" || { echo Failed; exit 1; }
    rm -rf "$CAR_ROOT/data/user/$U/$1"; echo Success ;;
  enable|disable|disable-user)
    installed "$1" "$U" || unknown "$sub" "$1"
    if [ "$sub" = enable ]; then rm -f "$P/$1/disabled.$U"; st=enabled; else touch "$P/$1/disabled.$U"; st=disabled; fi
    echo "Package $1 new state: $st" ;;
  *) echo "Unknown command: $sub"; exit 1 ;;
  esac
}

dumpsys() {
  case "$1" in
  package)
    pkg=$2; [ -f "$P/$pkg/info" ] || { echo "Dump of package $pkg: not found"; return; }
    i="$P/$pkg/info"
    echo "Activity Resolver Table:"
    echo "  Non-Data Actions:"
    while read -r a; do echo "        $(echo "$a" | cksum | cut -c1-7) $pkg/$a"; done < "$P/$pkg/activities"
    echo
    echo "Packages:"
    echo "  Package [$pkg] ($(echo "$pkg" | cksum | cut -c1-7)):"
    echo "    userId=$(val "$i" userId)"
    echo "    codePath=$(val "$i" codePath)"
    echo "    versionCode=$(val "$i" versionCode) minSdk=21 targetSdk=30"
    echo "    versionName=$(val "$i" versionName)"
    echo "    pkgFlags=[ HAS_CODE ALLOW_CLEAR_USER_DATA ALLOW_BACKUP ]"
    echo "    requested permissions:"
    sed 's/^/      /' "$P/$pkg/requested"
    for u in $(cat "$P/$pkg/users"); do
      en=0; [ -f "$P/$pkg/disabled.$u" ] && en=3
      echo "    User $u: ceDataInode=0 installed=true hidden=false suspended=false distractionFlags=0 stopped=false notLaunched=false enabled=$en instant=false virtual=false"
      echo "      runtime permissions:"
      while read -r p; do g=false; grep -qx "$p" "$P/$pkg/granted.$u" 2>/dev/null && g=true; echo "        $p: granted=$g, flags=[ USER_SET ]"; done < "$P/$pkg/requested"
    done ;;
  deviceidle)
    f="$S/deviceidle"; touch "$f"
    case "$3" in
      +*) grep -qx "${3#+}" "$f" || echo "${3#+}" >> "$f"; echo "Added: ${3#+}" ;;
      -*) grep -vx "${3#-}" "$f" > "$f.new"; mv "$f.new" "$f"; echo "Removed: ${3#-}" ;;
      *) while read -r p; do echo "user,$p,$(val "$P/$p/info" userId)"; done < "$f" ;;
    esac ;;
  *) echo "Can't find service: $1"; exit 1 ;;
  esac
}

settings() {
  U=; [ "$1" = --user ] && { U=$2; shift 2; }
  op=$1; shift; [ "$1" = --user ] && { U=$2; shift 2; }
  ns=$1; key=$2; value=$3
  f="$S/settings/$ns"; [ "$ns" = global ] || f="$f.$(user_of "$U")"
  case "$op" in
    get) v=$(val "$f" "$key"); grep -q "^$key=" "$f" 2>/dev/null || v=null; echo "$v" ;;
    put) put "$f" "$key" "$value" ;;
    delete) del "$f" "$key"; echo "Deleted 1 rows" ;;
    list) cat "$f" 2>/dev/null ;;
  esac
}

appops() {
  op=$1; shift; U=; [ "$1" = --user ] && { U=$2; shift 2; }
  f="$S/appops/$(user_of "$U").$1"; mkdir -p "$S/appops"
  installed "$1" "$(user_of "$U")" || unknown "$op" "$1"
  case "$op" in
    get) if [ -n "$2" ]; then grep "^$2:" "$f" 2>/dev/null || echo "$2: default"
         else [ -s "$f" ] && cat "$f" || echo "No operations."; fi ;;
    set) touch "$f"; grep -v "^$2:" "$f" > "$f.new"; echo "$2: $3" >> "$f.new"; mv "$f.new" "$f" ;;
  esac
}

am() {
  sub=$1; shift
  case "$sub" in
  get-current-user) user_of current ;;
  start|start-activity|broadcast)
    cmp=; act=; data=
    while [ $# -gt 0 ]; do
      case "$1" in
        -n) cmp=$2; shift 2 ;;
        -a) act=$2; shift 2 ;;
        -d) data=$2; shift 2 ;;
        --user|-c|-f|--es|--ei|--ez) [ "$1" = --es ] || [ "$1" = --ei ] || [ "$1" = --ez ] && shift; shift 2 ;;
        *) shift ;;
      esac
    done
    if [ "$sub" = broadcast ]; then
      echo "Broadcasting: Intent { act=$act${data:+ dat=$data}${cmp:+ cmp=$cmp} flg=0x400000 }"
      echo "Broadcast completed: result=0"; return
    fi
    pkg=${cmp%%/*}; cls=${cmp#*/}; case "$cls" in .*) cls="$pkg$cls" ;; esac
    echo "Starting: Intent { ${act:+act=$act }cmp=$cmp }"
    if ! grep -qx "$cls" "$P/$pkg/activities" 2>/dev/null; then
      echo "Error type 3"; echo "Error: Activity class {$pkg/$cls} does not exist."; exit 1
    fi
    echo "$pkg/$cls" > "$S/top_activity" ;;
  force-stop) ;;
  *) echo "Unknown command: $sub"; exit 1 ;;
  esac
}

cmd() {
  svc=$1; shift
  case "$svc" in
  package)
    if [ "$1" = resolve-activity ]; then
      shift; U=; pkg=
      while [ $# -gt 0 ]; do case "$1" in --user|-a|-c) [ "$1" = --user ] && U=$2; shift 2 ;; --brief) shift ;; *) pkg=$1; shift ;; esac; done
      a=$(val "$P/$pkg/info" launcher)
      installed "$pkg" "$(user_of "$U")" && [ -n "$a" ] || { echo "No activity found"; return; }
      echo "priority=0 preferredOrder=0 match=0x108000 specificIndex=-1 isDefault=true"; echo "$pkg/$a"
    else pm "$@"; fi ;;
  car_service)
    if [ "$1" = watchdog-control-package-killable-state ]; then
      f="$S/killable"; touch "$f"; grep -v "^$3 " "$f" > "$f.new"; echo "$3 $2" >> "$f.new"; mv "$f.new" "$f"
    else echo "Unknown command: $1"; exit 1; fi ;;
  *) echo "Can't find service: $svc"; exit 1 ;;
  esac
}

# content query/insert/write/delete on the media store: rows in $S/media/<user>/<id>, files under /storage/emulated/<user>.
content() {
  op=$1; shift; U=; uri=; proj=; where=; binds=
  while [ $# -gt 0 ]; do
    case "$1" in
      --user) U=$2; shift 2 ;;
      --uri) uri=$2; shift 2 ;;
      --projection) proj=$2; shift 2 ;;
      --where) where=$2; shift 2 ;;
      --bind) binds="$binds
$2"; shift 2 ;;
      *) shift ;;
    esac
  done
  U=$(user_of "$U"); M="$S/media/$U"; mkdir -p "$M"
  id=${uri##*/}; case "$id" in *[!0-9]*) id= ;; esac
  case "$op" in
  insert)
    n=$(($(cat "$S/media/next_id" 2>/dev/null || echo 0) + 1)); echo "$n" > "$S/media/next_id"
    echo "_id=$n" > "$M/$n"
    echo "$binds" | sed -n 's/^\([^:]*\):[a-z]:\(.*\)$/\1=\2/p' >> "$M/$n" ;;
  query)
    r=0
    for f in "$M"/*; do
      [ -f "$f" ] || continue
      [ -n "$id" ] && [ "$(basename "$f")" != "$id" ] && continue
      if [ -n "$where" ]; then
        ok=$(echo "$where" | awk -v row="$f" -v q="'" '
          BEGIN { while ((getline l < row) > 0) v[substr(l, 1, index(l, "=") - 1)] = substr(l, index(l, "=") + 1) }
          { n = split($0, c, / AND /)
            for (i = 1; i <= n; i++) {
              k = substr(c[i], 1, index(c[i], "=") - 1); x = substr(c[i], index(c[i], "=") + 1)
              gsub("^" q "|" q "$", "", x); gsub(q q, q, x)
              if (v[k] != x) { print 0; exit }
            }
            print 1 }')
        [ "$ok" = 1 ] || continue
      fi
      line=
      for k in $(echo "${proj:-$(sed 's/=.*//' "$f" | tr '\n' :)}" | tr ':' ' '); do line="$line${line:+, }$k=$(val "$f" "$k")"; done
      echo "Row: $r $line"; r=$((r + 1))
    done
    [ "$r" = 0 ] && echo "No result found." ;;
  write)
    [ -f "$M/$id" ] || { echo "Error while accessing provider:media"; echo "java.io.FileNotFoundException: No item at $uri"; exit 1; }
    d="$CAR_ROOT/storage/emulated/$U/$(val "$M/$id" relative_path)"; mkdir -p "$d"
    cat > "$d/$(val "$M/$id" _display_name)" ;;
  delete)
    [ -f "$M/$id" ] && rm -f "$CAR_ROOT/storage/emulated/$U/$(val "$M/$id" relative_path)$(val "$M/$id" _display_name)" "$M/$id" ;;
  esac
}

case "$tool" in
getprop)
  if [ -n "$1" ]; then val "$S/props" "$1"; else sed 's/^\([^=]*\)=\(.*\)$/[\1]: [\2]/' "$S/props"; fi ;;
pm|dumpsys|settings|appops|am|cmd|content) "$tool" "$@" ;;
wm)
  [ "$1" = size ] || { echo "Unknown command: $1"; exit 1; }
  if [ -n "$2" ] && [ "$2" != reset ]; then echo "$2" > "$S/wm_size"; elif [ "$2" = reset ]; then rm -f "$S/wm_size"; fi
  echo "Physical size: $(cat "$S/display" 2>/dev/null || echo 1920x720)"
  [ -f "$S/wm_size" ] && echo "Override size: $(cat "$S/wm_size")" ;;
toybox) "$@" ;;
logcat)
  n=
  while [ $# -gt 0 ]; do case "$1" in -t) n=$2; shift 2 ;; *) shift ;; esac; done
  if [ -n "$n" ]; then tail -n "$n" "$S/logcat"; else cat "$S/logcat"; fi ;;
app_process)
  shift; while [ "${1#--}" != "$1" ]; do shift; done; cls=$1; shift
  case "$cls" in
  # HotspotShell can't run here (no TetheringManager): the stand-in prints its markers from the tethering state file.
  com.dorrafen.carsettings.bridge.HotspotShell)
    st=$(cat "$S/tethering" 2>/dev/null || echo disabled)
    case "$1" in
      status) echo "__HOTSPOT_STATUS__=$st" ;;
      start) if [ "$st" = enabled ]; then echo "__HOTSPOT_OK__=already"; else echo enabled > "$S/tethering"; echo "__HOTSPOT_OK__=started"; fi ;;
      *) echo "__HOTSPOT_FAIL__=IllegalArgumentException: 未知操作"; exit 1 ;;
    esac ;;
  *)
    case "$CLASSPATH" in
      *.dex|*.apk) echo "app_process: can't run $cls here: $CLASSPATH holds dex code, this machine's java runs jars only"; exit 1 ;;
    esac
    exec java -cp "$CLASSPATH" "$cls" "$@" ;;
  esac ;;
esac
