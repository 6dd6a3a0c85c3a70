#!/bin/sh
# Stand-in for the RADIUS statistics script of the install (RADIUS_STATS_SCRIPT), which is not in
# the checkout. It asks FreeRADIUS's status server (radclient, Status-Server packets) and prints
# the answer in the forms RadiusServerStatisticsAdministrationImpl parses:
#   getRadiusServerStatistics [statsClientSecret=S] [name=value ...]
#       the server's "FreeRADIUS-Total-... = N" lines
#   radiusIPV4ClientStatistics HOST PORT SECRET CLIENT_IP
#       the server's totals, then "FreeRADIUS-Stats-Server-IP-Address = HOST" and the client's
#   radiusIPV6ClientStatistics CLIENT_IPV6
#       the client's counters as "name value" lines (dup, challenges, invalid, dropped, ...)
# A client the server does not know gets zero counters either way, as the server answers for IPv4.
# The status server listens on 127.0.0.1:18121; its client secret is read from its site file
# unless given.
STATUS_FILE=/etc/freeradius/3.0/sites-enabled/status
HOST=127.0.0.1
PORT=18121

file_secret() {
    sed -n 's/^[[:space:]]*secret[[:space:]]*=[[:space:]]*"\{0,1\}\([^"[:space:]]*\)"\{0,1\}.*/\1/p' "$STATUS_FILE" | head -n 1
}

# status TYPE [ATTRIBUTE = VALUE]: the attributes of the status server's answer, one a line
status() {
    reply=$(mktemp) || exit 1
    printf 'Message-Authenticator = 0x00, FreeRADIUS-Statistics-Type = %s%s\n' "$1" "${2:+, $2}" \
        | radclient -x -t 3 -r 1 "$HOST:$PORT" status "$SECRET" > "$reply" 2>&1
    rc=$?
    if [ $rc -ne 0 ]; then cat "$reply" >&2; rm -f "$reply"; exit $rc; fi
    sed -n '/^Received/,$p' "$reply" | sed -n 's/^[[:space:]]\{1,\}//p'
    rm -f "$reply"
}

goal=$1
[ $# -gt 0 ] && shift
case "$goal" in
getRadiusServerStatistics)
    SECRET=
    for arg in "$@"; do
        case "$arg" in statsClientSecret=*) SECRET=${arg#statsClientSecret=} ;; esac
    done
    [ -n "$SECRET" ] || SECRET=$(file_secret)
    status 0x01
    ;;
radiusIPV4ClientStatistics)
    [ $# -eq 4 ] || { echo "usage: $0 $goal HOST PORT SECRET CLIENT_IP" >&2; exit 2; }
    HOST=$1; PORT=$2; SECRET=$3
    [ "$HOST" = localhost ] && HOST=127.0.0.1
    out=$(status 0x21 "FreeRADIUS-Stats-Client-IP-Address = $4") || exit $?
    printf '%s\n' "$out" | awk -v host="$HOST" '/^FreeRADIUS-Stats-Client-IP-Address/ { print "FreeRADIUS-Stats-Server-IP-Address = " host } { print }'
    ;;
radiusIPV6ClientStatistics)
    [ $# -eq 1 ] || { echo "usage: $0 $goal CLIENT_IPV6" >&2; exit 2; }
    SECRET=$(file_secret)
    out=$(status 0x21 "FreeRADIUS-Stats-Client-IPv6-Address = $1") || exit $?
    printf '%s\n' "$out" | awk '
        BEGIN { split("Access-Requests requests Auth-Responses responses Access-Accepts accepts Access-Rejects rejects Access-Challenges challenges Auth-Duplicate-Requests dup Auth-Invalid-Requests invalid Auth-Malformed-Requests malformed Auth-Dropped-Requests dropped Auth-Unknown-Types unknown_types", m, " ") }
        /^FreeRADIUS-Stats-Client-IPv6-Address/ { client = 1; next }
        client && $2 == "=" {
            name = $1; sub(/^FreeRADIUS-Total-/, "", name)
            for (i = 1; i < 20; i += 2) if (m[i] == name) { print m[i + 1] " " $3; found = 1 }
        }
        END { if (!found) for (i = 2; i <= 20; i += 2) print m[i] " 0" }'
    ;;
*)
    echo "usage: $0 getRadiusServerStatistics|radiusIPV4ClientStatistics|radiusIPV6ClientStatistics ..." >&2
    exit 2
    ;;
esac
